/*
 * Starts the receiver Intent as an activity from the given context.
 */
package com.calravel.pma.common.android.content

import android.content.Context
import android.content.Intent

fun Intent.start(context: Context) = context.startActivity(this)
