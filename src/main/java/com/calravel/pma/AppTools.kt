/*
 * Sets up a media-session stop hook and TLS for the app: below API 29 it registers Conscrypt and
 * rebuilds the OkHttp client on it, and it can also update the security provider through Play
 * Services. installConscryptProvider must run before setConscrypt, because setConscrypt asks for
 * the "Conscrypt" provider by name.
 */
package com.calravel.pma

import android.content.Context
import android.os.Build
import android.util.Log

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.calravel.App
import com.calravel.commons.connection.http.Httpx

import java.security.KeyStore
import java.security.NoSuchProviderException
import java.security.Security

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

import org.conscrypt.Conscrypt

private const val TAG = "AppTools"

fun initMediaSessionHelper(app: App) {
    // When the service stops, the hook stops audio, disconnects the remote side and then closes
    // the app, in that order.
    app.mediaSessionHelper.setOnServiseStopHook {
        App.audioService.stop()
        App.audioService.disconnectRemote()
        App.close()
    }
}

fun installSecurityProviders(context: Context) {
    Httpx.installSslGag()

    // Below API 29 the HTTP client is switched to the Conscrypt provider.
    if (Build.VERSION.SDK_INT < 29) {
        installConscryptProvider()
        // If the provider is still missing, SSLContext.getInstance throws NoSuchProviderException,
        // which is logged here and not rethrown.
        try {
            Httpx.modifyClient { setConscrypt(it) }
        } catch (e: NoSuchProviderException) {
            Log.e(TAG, "Can't modify OkHttpClient", e)
        }
    }
}

fun installGmsProviders(context: Context) {
    // Both Play Services failures are logged and swallowed, so startup goes on without the
    // provider update.
    try {
        ProviderInstaller.installIfNeeded(context)
    } catch (e: GooglePlayServicesRepairableException) {
        Log.e(TAG, "Can't repair Google Play Service", e)
    } catch (e: GooglePlayServicesNotAvailableException) {
        Log.e(TAG, "Google Play Services not available.", e)
    }
}

fun installConscryptProvider() {
    // The check stops repeated calls from adding a second copy, and position 1 gives Conscrypt the
    // highest priority.
    if (Security.getProvider("Conscrypt") == null) {
        Security.insertProviderAt(Conscrypt.newProvider(), 1)
    }
}

fun setConscrypt(okHttpClient: OkHttpClient.Builder): OkHttpClient.Builder {
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        // A null KeyStore makes the factory use the platform's default trusted certificates; first
        // throws if no X509TrustManager is returned.
        init(null as KeyStore?)
        val trustManager = trustManagers.first { it is X509TrustManager } as X509TrustManager

        val sslContext = SSLContext.getInstance("TLS", "Conscrypt").apply {
            init(null, arrayOf(trustManager), null)
        }
        val sslSocketFactory = sslContext.socketFactory

        okHttpClient.sslSocketFactory(sslSocketFactory, trustManager)
        // Allows every TLS version and cipher suite the socket enables, and plain HTTP through
        // CLEARTEXT.
        okHttpClient.connectionSpecs(
            listOf(
                ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .allEnabledTlsVersions()
                    .allEnabledCipherSuites()
                    .build(),
                ConnectionSpec.CLEARTEXT
            )
        )
    }
    return okHttpClient
}

fun checkPerfMonIsDisabled() {}

@Suppress("unused")
fun checkTlsProtocol(context: Context) {}
