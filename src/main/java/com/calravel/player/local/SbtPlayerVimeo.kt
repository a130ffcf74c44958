/*
 * Plays Vimeo page URLs through the ExoPlayer video path by fetching a stream URL first. On
 * prepare, before any stream is found, it parses the video ID and fetches asynchronously. A found
 * stream is prepared as a single-item source. With no stream, the Vimeo page, or the original URL
 * when no ID was parsed, opens in an external viewer. Each new fetch disposes the previous one,
 * and stop disposes it too.
 */
package com.calravel.player.local

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calravel.common.vimeo.Vimeo
import com.calravel.commons.android.app.BaseApp
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSources
import io.reactivex.rxjava3.disposables.Disposable

internal class SbtPlayerVimeo(context: Context) : SbtPlayerExoVideo(context) {

    /**
     * Set once a stream URL arrives and never reset here, so later prepares skip the fetch.
     */
    private var streamUrlFound = false
    private var fetch: Disposable? = null
    private fun startVimeoVideoInWebPlayer(url: String?) {
        if (!url.isNullOrEmpty()) {
            val uri = Uri.parse(url)
            val intent =
                Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The new-task flag lets the activity start from a context that is not an activity.
            BaseApp.getInstance()!!.startActivity(intent)
        }
    }

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) {
        if (streamUrlFound) {
            super.onItemPrepared(index, item, shouldPlay)
        } else {
            val src = checkNotNull(mediaSource) { "can't be null at this moment, as we obtained item." }
            // Reads the item from the current source at index instead of using the passed item.
            val currentMediaItem = src.getItem(index)
            val originalUrlString = currentMediaItem.originalUri.toString()
            val vimeoId = Vimeo.parseVideoId(originalUrlString)
            fetch?.dispose()
            // The callback returns early if the source changed since the fetch began, so late
            // results for an old source are ignored.
            fetch = Vimeo.asyncFetchVideoUrl(vimeoId) { streamUrl ->
                if (mediaSource !== src) return@asyncFetchVideoUrl
                if (streamUrl != null) {
                    streamUrlFound = true
                    // This prepare re-enters onItemPrepared with streamUrlFound true, so it
                    // reaches the ExoPlayer path.
                    prepare(SbtMediaSources.of(SbtMediaItem(Uri.parse(streamUrl), currentMediaItem.contentType)))
                } else if (vimeoId != null) {
                    startVimeoVideoInWebPlayer("https://vimeo.com/$vimeoId")
                } else {
                    startVimeoVideoInWebPlayer(originalUrlString)
                }
            }
        }
    }

    override fun doStop() {
        // Cancels any fetch still pending before the ExoPlayer stop.
        fetch?.dispose()
        super.doStop()
    }
}
