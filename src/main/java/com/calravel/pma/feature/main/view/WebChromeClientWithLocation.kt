/*
 * Answers each page geolocation request from the app's own location permissions; it never asks the
 * user.
 */
package com.calravel.pma.feature.main.view

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.core.content.ContextCompat

/**
 * Lets pages ask for the device location when the app holds a location permission.
 */
class WebChromeClientWithLocation(private val activity: Activity) : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        // Either the fine or the coarse permission is enough.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        // retain is false, so the answer is not remembered and the next request is checked again.
        callback.invoke(origin, granted, false)
    }
}
