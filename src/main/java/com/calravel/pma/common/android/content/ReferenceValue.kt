/*
 * Wraps a reference TypedValue; value is its data, the referenced resource id.
 */
package com.calravel.pma.common.android.content

import android.util.TypedValue

class ReferenceValue(typedValue: TypedValue): TypedValueBox(typedValue) {
    val value = typedValue.data
}
