/*
 * Gives subclasses one shared main-looper Handler for posting work onto the main thread.
 */
package com.calravel.pma.feature.main.ui.webview

import android.os.Handler
import android.os.Looper

abstract class JsInterface {
    private val uiHandler = Handler(Looper.getMainLooper())

    protected fun runOnUi(block: () -> Unit) {
        uiHandler.post(block)
    }
}
