package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.calravel.pma.core.navigation.ControlMessage
import com.calravel.pma.core.navigation.ControlMessageHandler
import com.calravel.pma.core.navigation.NavigationUri
import com.calravel.pma.core.navigation.navigate
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * UI-side support for the JavaScript interface that allows JavaScript code in the content WebView
 * to trigger navigation elsewhere in the app.
 *
 * The interface can be enabled with [installIn]. For example:
 *
 * ```html
 * <script type="text/javascript">
 *     if (typeof PmaAndroidNavigation !== 'undefined') {
 *         // Link click handler
 *         function onLinkClick(url) {
 *             PmaAndroidNavigation.navigateTo(url);
 *         }
 *     }
 * </script>
 * ```
 */
class PmaNavigationJsInterface private constructor(
    private val context: Context,
    private val eval: (String) -> Unit,
) {

    /**
     * Posts work to the main thread, since JS interface methods are not called on the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    companion object {
        // Pages must use this exact global name.
        const val INTERFACE_NAME = "PmaAndroidNavigation"

        /**
         * Load the JS interface into a WebView.
         */
        fun installIn(webView: WebView): PmaNavigationJsInterface {
            val context = webView.context
            val pnji = PmaNavigationJsInterface(context) { s ->
                webView.evaluateJavascript(s, null)
            }
            val jsInterface = pnji
            webView.addJavascriptInterface(jsInterface, INTERFACE_NAME)
            return jsInterface
        }

        // Kept to 23 characters, the log tag limit on older Android versions.
        const val TAG = "PmaNavigationJsInterfac"
    }

    /**
     * Navigate to the page identified by the given path.
     */
    @JavascriptInterface
    fun navigateTo(path: String) = onUi { context.navigate(NavigationUri(path)) }

    /**
     * Decodes a ControlMessage and hands it to ControlMessageHandler; malformed input is only
     * logged and echoed to the page console.
     */
    @JavascriptInterface
    fun controlWithJson(jsonInput: String) = onUi {
        var controlMessage: ControlMessage? = null
        // SerializationException extends IllegalArgumentException, so it must be caught first to
        // get its own message; any other exception is not caught here.
        try {
            controlMessage = jsonInput.toControlMessage()
        } catch (e: SerializationException) {
            Log.w(TAG, "invalid JSON structure", e)
            consoleLog("invalid JSON structure: ${e.message}")
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "invalid JSON syntax", e)
            consoleLog("invalid JSON syntax: ${e.message}")
        }
        controlMessage?.let { ControlMessageHandler.handle(context, it) }
    }

    /**
     * Unknown keys from the page are ignored, and coerceInputValues makes nulls or unknown enum
     * values fall back to property defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    internal fun String.toControlMessage(): ControlMessage = json.decodeFromString<ControlMessage>(this)

    /**
     * Returns at once; the JS caller gets no result.
     */
    private fun onUi(block: () -> Unit) {
        uiHandler.post(block)
    }

    /**
     * Runs inside onUi, so evaluateJavascript is called on the main thread.
     */
    private fun consoleLog(message: String) = eval("console.log(${message.toJsString()})")

    /** Quotes the string as a single-quoted JavaScript string literal. */
    private fun String.toJsString(): String {
        return buildString(length + 2) {
            append('\'')
            for (c in this@toJsString) {
                when (c) {
                    '\\' -> append("\\\\")
                    '\'' -> append("\\'")
                    '\b' -> append("\\b")
                    '\u000C' -> append("\\f")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '\t' -> append("\\t")
                    '\u2028' -> append("\\u2028")
                    '\u2029' -> append("\\u2029")
                    else -> {
                        if (c.code <= 0x1f) {
                            append("\\u")
                            append(c.code.toString(16).padStart(4, '0'))
                        } else {
                            append(c)
                        }
                    }
                }
            }
            append('\'')
        }
    }
}
