/*
 * Context helpers for loading colors, drawables and raw text, building launch PendingIntents and
 * resource URIs, and using LocalBroadcastManager. None of them keeps state. The local-broadcast
 * helpers all go through LocalBroadcastManager.getInstance, so receivers added with
 * registerLocalReceiver only get intents sent with sendLocalBroadcast, never system broadcasts.
 */
@file:JvmName("Contexts")

package com.calravel.pma.common.android.content

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

private const val DISCOURAGE_WARNING_EXPLANATION = "LocalBroadcastManager is an application-wide event bus and embraces layer violations in your app: any component may listen events from any other. You can replace usage of LocalBroadcastManager with other implementation of observable pattern, depending on your use-case suitable options may be androidx.lifecycle.LiveData or reactive streams."

/**
 * Throws ClassCastException if the application context is not an Application.
 */
val Context.app: Application
    get() = applicationContext as Application

/**
 * As we migrated to sdk-min 24 use Context.getColor instead
 */
@Deprecated("As we migrated to sdk-min 24 use Context.getColor instead", replaceWith = ReplaceWith("this.getColor(id)"))
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * Goes through AppCompatResources rather than Context.getDrawable; null when AppCompatResources
 * returns none.
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = AppCompatResources.getDrawable(this, drawableRes)

/**
 * Returns a mutated copy of the drawable, or null if it can't be loaded.
 *
 * @param drawableRes resource id of Drawable
 */
fun Context.getDrawableCompatMutated(@DrawableRes drawableRes: Int): Drawable? {
    val drawable = getDrawableCompat(drawableRes)
    return drawable?.mutate()
}

fun Context.getDrawableCompatWithColor(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? {
    val drawable = getDrawableCompat(drawableRes)
    if(drawable != null) {
        // mutate() comes before setTint so the tint applies only to this drawable, not to others
        // sharing the same cached constant state.
        drawable.mutate()
        drawable.setTint(getColor(colorRes))
    }
    return drawable
}

fun Context.getRawTextOrNull(@RawRes resId: Int): String? {
    return try {
        val inputStream = resources.openRawResource(resId)
        // Closing the reader through use also closes the raw stream opened above; only
        // NotFoundException is caught.
        inputStream.bufferedReader().use {
            it.readText()
        }
    } catch (e: Resources.NotFoundException) {
        null
    }
}

val Context.launchActivityPendingIntent: PendingIntent?
    get() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            // Null when the package has no launch intent; request code 0 means repeated calls get
            // the same PendingIntent.
            return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }
        return null
    }

fun Context.createLaunchActivityPendingIntent(activityClass: Class<out Activity>): PendingIntent {
    val launchIntent = Intent(this, activityClass)
        .apply {
            // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP reuses an existing
            // instance and finishes activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    // FLAG_UPDATE_CURRENT updates an existing PendingIntent for this request code and intent
    // instead of creating another.
    return PendingIntent.getActivity(
        this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

fun Context.getResourceUri(resourceId: Int): Uri {
    val r = resources

    // Each of the three name lookups throws Resources.NotFoundException for an unknown resourceId.
    val uri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(r.getResourcePackageName(resourceId))
        .appendPath(r.getResourceTypeName(resourceId))
        .appendPath(r.getResourceEntryName(resourceId))
        .build()
    // path String likes android.resource://<package name>/<type>/<entry name>
    return uri
}

fun Context.registerLocalReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
}

fun Context.registerLocalReceiver(receiver: BroadcastReceiver, action: String?) {
    registerLocalReceiver(receiver, IntentFilter(action))
}

/**
 * Removes the receiver from every filter it was registered with through registerLocalReceiver.
 */
fun Context.unregisterLocalReceiver(receiver: BroadcastReceiver) {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
}

/** Unregisters [receiver], if it is registered. */
fun Context.unregisterReceiverSafe(receiver: BroadcastReceiver) {
    try {
        // The IllegalArgumentException for an unregistered receiver is swallowed, so repeated
        // calls are harmless; this covers system receivers only, not local ones.
        unregisterReceiver(receiver)
    } catch (e: IllegalArgumentException) {
        // not registered
    }
}

/**
 * You can replace usage of LocalBroadcastManager with other implementation of observable pattern, depending on
 * your use-case suitable options may be LiveData or reactive streams.
 * See [LocalBroadcastManager] docs.
 */
fun Context.sendLocalBroadcast(intent: Intent) {
    // Delivery is asynchronous on the main thread to receivers registered through
    // registerLocalReceiver.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}
