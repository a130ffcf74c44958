/*
 * Lazily filled map where get builds a missing key's value once through createValue and then
 * returns the stored value.
 */
package com.calravel.common.collect

open class AutoMap<K, V>(private val createValue: (K) -> V) : Iterable<Map.Entry<K, V>> {

    private val store = mutableMapOf<K, V>()

    operator fun get(k: K): V {
        return store.getOrPut(k) { createValue(k) }
    }

    override fun iterator(): Iterator<Map.Entry<K, V>> {
        return store.iterator()
    }

    fun clear() {
        store.clear()
    }

}
