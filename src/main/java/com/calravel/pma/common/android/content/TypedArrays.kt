/*
 * Lets a TypedArray be indexed and iterated as TypedValueBox items, copying each entry into a
 * fresh TypedValue and wrapping it by type.
 */
package com.calravel.pma.common.android.content

import android.content.res.TypedArray
import android.util.TypedValue

operator fun TypedArray.get(index: Int): TypedValueBox {
    val typedValue = TypedValue()
    getValue(index, typedValue)
    return typedValue.boxing()
}

operator fun TypedArray.iterator(): Iterator<TypedValueBox> {
    return object : Iterator<TypedValueBox> {
        var index = 0
        /**
         * Runs over 0 until length(), not indexCount, so unset indices are visited too.
         */
        override fun hasNext() = index < length()
        override fun next() = this@iterator[index++]
    }
}

fun TypedValue.boxing(): TypedValueBox = when (type) {
    TypedValue.TYPE_STRING -> CharSequenceValue(this)
    TypedValue.TYPE_REFERENCE -> ReferenceValue(this)
    else -> OtherTypeValue(this)
}
