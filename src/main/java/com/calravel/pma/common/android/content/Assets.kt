/*
 * Reads a whole asset file as text, either throwing IOException or, through the OrNull variant and
 * its Context extension, logging a warning and returning null.
 */
package com.calravel.pma.common.android.content

import android.content.Context
import android.util.Log
import java.io.IOException

object Assets {

    private const val TAG = "Assets"

    @JvmStatic
    fun readTextFromAssetOrNull(context: Context, fileName: String): String? {
        // Only IOException is caught, which includes a missing asset, so that case yields null.
        return try {
            readTextFromAsset(context, fileName)
        } catch (e: IOException) {
            Log.w(TAG, "Unable to read $fileName", e)
            null
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readTextFromAsset(context: Context, fileName: String): String =
        context.assets.open(fileName).use { stream ->
            stream.bufferedReader().readText()
        }
}

fun Context.readTextFromAssetOrNull(fileName: String): String? = Assets.readTextFromAssetOrNull(this, fileName)
