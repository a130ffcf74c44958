/*
 * Box for any TypedValue type other than string or reference.
 */
package com.calravel.pma.common.android.content

import android.util.TypedValue

class OtherTypeValue(typeValue: TypedValue) : TypedValueBox(typeValue)
