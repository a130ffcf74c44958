package com.calravel.pma.common.android.content

import android.content.Context
import android.util.Log
import java.io.IOException

object Assets {

    private const val TAG = "Assets"

    @JvmStatic
    fun Context.readTextFromAssetOrNull(fileName: String): String? {
        // Only IOException is caught: a missing or unreadable asset logs a warning and gives null.
        return try {
            this.readTextFromAsset(fileName)
        } catch (e: IOException) {
            Log.w(TAG, "Unable to read $fileName", e)
            null
        }
    }

    /**
     * use closes the stream even when reading throws, and the IOException still reaches the
     * caller.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun Context.readTextFromAsset(fileName: String): String =
        assets.open(fileName).use { stream ->
            stream.bufferedReader().readText()
        }
}
