/*
 * Sealed base holding the raw TypedValue; boxing() picks the subclass.
 */
package com.calravel.pma.common.android.content

import android.util.TypedValue

sealed class TypedValueBox(val typedValue: TypedValue)
