/*
 * Helpers for moving values in and out of a Bundle. The property delegates key each entry by the
 * owner's qualified class name plus the property name, and convert values with restore and store
 * lambdas. put picks the typed putter from the runtime type. The nested-bundle helpers let a
 * nullable value round-trip as a sub-Bundle.
 */
package com.calravel.pma.common.android

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun Bundle.toIntent(packageName: String, className: String) =
    Intent().putExtras(this).setClassName(packageName, className)

fun <T, V> Bundle.delegate(
    defaultValue: V,
    restore: (Any?) -> V = { it as V },
    store: (V) -> Any? = { it },
): ReadWriteProperty<T, V> = object : ReadWriteProperty<T, V> {
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // A null from restore, including a missing key, falls back to defaultValue.
        return restore(get(key(thisRef, property))) ?: defaultValue
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        put(key(thisRef, property), store(value))
    }

    // For example, property count on com.x.Foo gives "com.x.Foo.count", and classes without a
    // qualified name use "unknown"; thisRef must not be null or !! throws.
    private fun key(thisRef: T, property: KProperty<*>): String =
        (thisRef!!::class.qualifiedName ?: "unknown") + "." + property.name
}

/**
 * The value is written as a nested Bundle via to and rebuilt via from; null is stored as a null
 * entry and read back as null.
 */
fun <T, V> Bundle.delegateBundle(
    from: (Bundle) -> V,
    to: (V) -> Bundle,
): ReadWriteProperty<T, V?> = delegate(null, fromBundleOrNull(from), toBundleOrNull(to))

fun <V> fromBundleOrNull(
    fromBundle: (Bundle) -> V
): (Any?) -> V? = { savedState ->
    (savedState as Bundle?)?.let(fromBundle)
}

fun <V> toBundleOrNull(
    toBundle: (V) -> Bundle
): (V?) -> Any? = { value ->
    value?.let(toBundle)
}

fun <T> Bundle.put(key: String, value: T) {
    // Branches are tried in order, so Bundle matches before Parcelable and CharSequence such as
    // String before Serializable; reference arrays and other types throw IllegalStateException.
    when (value) {
        // The key is kept with a null value, so get returns null for it.
        null -> putString(key, null as String?)
        is Boolean -> putBoolean(key, value)
        is Byte -> putByte(key, value)
        is Char -> putChar(key, value)
        is Double -> putDouble(key, value)
        is Float -> putFloat(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Short -> putShort(key, value)
        is IBinder -> putBinder(key, value)
        is Size -> putSize(key, value)
        is SizeF -> putSizeF(key, value)
        is Bundle -> putBundle(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Parcelable -> putParcelable(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is ByteArray -> putByteArray(key, value)
        is CharArray -> putCharArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is Array<*> -> error("Reference arrays still need to be implemented")
        is Serializable -> putSerializable(key, value)
        else -> error("Unknown value type '${value::class.java}' for key '$key'")
    }
}

/**
 * Keys are sorted so the output order is stable, with one tab-indented key = value per line.
 */
fun Bundle.toLoggableString() =
    keySet().sorted().joinToString(prefix = "Bundle(", separator = "\n", postfix = ")") {
        "\t$it = ${get(it)}"
    }
