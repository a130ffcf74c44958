/*
 * Reads a JS asset as one line: a null read gives an empty string, and every run of CR, LF or
 * spaces becomes one space.
 */
package com.calravel.pma.common.android

import android.content.Context
import com.calravel.pma.common.android.content.readTextFromAssetOrNull

object Assets {

    @JvmStatic
    fun loadJsAsOneliner(context: Context, assetFileName: String): String =
        context.readTextFromAssetOrNull(assetFileName).orEmpty()
            .replace("[\r\n ]+".toRegex(), " ")
            .trim()
}
