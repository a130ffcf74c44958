package com.calravel.pma.common.android

import android.os.Build

/**
 * Fire tablets and Fire TV report "Amazon" as their manufacturer.
 */
fun isAmazonDevice(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
