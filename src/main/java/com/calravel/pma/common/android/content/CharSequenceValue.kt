/*
 * Wraps a string TypedValue; construction throws if its string is null.
 */
package com.calravel.pma.common.android.content

import android.util.TypedValue

class CharSequenceValue(typedValue: TypedValue) : TypedValueBox(typedValue) {
    val value: CharSequence = typedValue.string!!
    val string: String = value.toString()
}
