/*
 * Builds the User-Agent string for HTTP requests. The config and context overloads both narrow
 * down to a private formatter. It joins the product token, the app's version name, the device
 * model and the OS release.
 */
package com.calravel.pma.core.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.calravel.pma.core.network.api.NetworkComponentConfig

internal fun createNetworkUserAgent(
    context: Context,
    config: NetworkComponentConfig,
): String = createNetworkUserAgent(
    context = context,
    userAgentProductToken = config.userAgentProductToken,
)

internal fun createNetworkUserAgent(
    context: Context,
    userAgentProductToken: String,
): String {
    val appVersion = context.getApplicationVersion()

    return createNetworkUserAgent(
        userAgentProductToken = userAgentProductToken,
        appVersion = appVersion,
        deviceModel = Build.MODEL,
        osName = "Android",
        osVersion = Build.VERSION.RELEASE,
    )
}

// ---- Internal implementation ----

private fun createNetworkUserAgent(
    userAgentProductToken: String,
    appVersion: String,
    deviceModel: String,
    osName: String,
    osVersion: String,
): String {
    // Example: token "App", version "1.2", model "Model X" and release "14" give "App/1.2 (Model
    // X; Android 14)".
    return "$userAgentProductToken/$appVersion ($deviceModel; $osName $osVersion)"
}

/**
 * Falls back to an empty version when the package lookup fails or versionName is null, giving for
 * instance "App/ (Model X; Android 14)".
 */
private fun Context.getApplicationVersion(): String = try {
    packageManager.getPackageInfo(packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    ""
} ?: ""
