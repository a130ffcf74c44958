package com.calravel.pma.feature.main.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.calravel.pma.core.navigation.ControlMessage
import com.calravel.pma.core.navigation.ControlMessageHandler
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Contains methods that convert FCM data from [Bundle] to JSON and reactions to its parts
 */
object CloudMessagingNotificationHelper {
    private const val TAG = "CldMsg/Ntf/Helper"

    const val DATA_KEY_BODY = "body"
    const val DATA_KEY_CONTROLS = "controls"
    const val DATA_KEY_MESSAGE_LINK = "messageLink"
    const val DATA_KEY_TITLE = "title"
    
    /**
     * Handle the remote notification's action specified with [ControlMessage.Controls] data
     * if any of them should be processed automatically when the app starts
     */
    @JvmStatic
    fun handleStartingOptions(context: Context, options: Bundle?) {
        // A null bundle means there is nothing to handle, so nothing runs.
        options ?: return
        val msgJsonFromPush = notificationBundleToJson(options)
        ControlMessageHandler.handle(context, msgJsonFromPush)
    }
    
    /** Convert notification's [Bundle] to the JSON representation.
     * [ControlMessage.Controls] data is produced in accordance with [ControlMessage.Controls] type.
     */
    fun notificationBundleToJson(bundle: Bundle): ControlMessage {
        val body = bundle.getString(DATA_KEY_BODY)
        // A missing key stays null. Controls are also null when their JSON fails to parse.
        val controls = bundle.getString(DATA_KEY_CONTROLS)?.let { parseControls(it) }
        val messageLink = bundle.getString(DATA_KEY_MESSAGE_LINK)
        val title = bundle.getString(DATA_KEY_TITLE)
        
        return ControlMessage(body, controls, messageLink, title)
    }
    
    /**
     * Produces [ControlMessage.Controls] object parsed from the JSON string [text]
     * @return [ControlMessage.Controls] if the string was parsed successfully, `null` otherwise
     */
    fun parseControls(text: String): ControlMessage.Controls? {
        // SerializationException extends IllegalArgumentException, so it must be caught first to
        // get its own log message. Either failure returns null.
        try {
            // ignoreUnknownKeys accepts payload fields that Controls does not declare.
            // coerceInputValues substitutes defaults for nulls and unknown enum values instead of
            // failing.
            val json = Json {
                ignoreUnknownKeys = true
                coerceInputValues = true
            }

            return json.decodeFromString(ControlMessage.Controls.serializer(), text)
        } catch (ex: SerializationException) {
            Log.w(TAG, "controls JSON data is invalid", ex)
        } catch (ex: IllegalArgumentException) {
            Log.w(TAG, "Error parsing notification controls", ex)
        }
        return null
    }
}
