package com.calravel.pma.feature.main.view

import android.content.Context
import com.calravel.model.ScreenSize

/**
 * The device's screen size class.
 */
fun Context.getScreenSize(): ScreenSize = ScreenSize.getSystemValue(this)
