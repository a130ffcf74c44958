/*
 * Hands the shared session's token to the browser framework in onCreate and answers every client
 * with one root. It loads each folder's children through MediaSessionHelper.loadChildren on an io
 * thread and sends the list back on the main thread.
 */
package com.calravel.pma.feature.player.service.media1

import android.os.Bundle
import android.util.Log
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * The media browser service (Android Auto, other media browsers): its session is the player's
 * session, its tree the media URI dispatcher's paths, loaded off the main thread.
 */
@AndroidEntryPoint
class MediaService : Hilt_MediaService() {
    @Inject
    lateinit var mediaSessionHelper: MediaSessionHelper

    override fun onCreate() {
        super.onCreate()
        // Needs super.onCreate() first, because that call injects mediaSessionHelper.
        sessionToken = mediaSessionHelper.sessionToken
    }

    /**
     * The same root goes to every client, whatever its package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT, Bundle().apply {
            putBoolean(CONTENT_STYLE_SUPPORTED, true)
            putBoolean(SEARCH_SUPPORTED, false)
        })

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Detaching lets the result be sent later from the subscriber, instead of when this method
        // returns.
        result.detach()
        Single.fromCallable { mediaSessionHelper.loadChildren(parentId).toMutableList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.sendResult(it) }, {
                Log.e("MediaService", "Failed to load children of $parentId", it)
                // A load error sends null, which the framework reports to the client as a failed
                // load.
                result.sendResult(null)
            })
    }

    companion object {
        const val ROOT = "pma://media.service/browser/root"
        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
        private const val SEARCH_SUPPORTED = "android.media.browse.SEARCH_SUPPORTED"
    }
}
