/*
 * Resolves one item of a media source into playable URIs on the IO scheduler and reports the
 * outcome to the owning source on the main thread. The item's prepare hook rewrites its URI, and
 * Playlists.tracks turns that address into tracks whose URIs are stored on the item. When a cast
 * URL exists, a second lookup then fills the cast URIs. execute() starts the chain and cancel()
 * disposes it.
 */
package com.calravel.player

import android.net.Uri
import android.util.Log

import com.calravel.commons.rx.singleFromCallable
import com.calravel.player.util.playlist.Playlists
import com.calravel.player.util.playlist.Tracklist

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.URL
import java.util.concurrent.atomic.AtomicReference

internal class SbtMediaSourcePreparation(
    private val sbtMediaSourceBase: SbtMediaSourceBase,
    private val index: Int
) {
    /**
     * Setting a new subscription disposes the previous one, so calling execute() again replaces
     * the earlier run, and cancel() can dispose whichever subscription is current.
     */
    private val request = AtomicReference<Disposable>()
    private val item = sbtMediaSourceBase.getItem(index)
    /**
     * Because of cache(), repeated execute() calls share one resolution and replay its result
     * instead of resolving again.
     */
    private val preparation: Completable = item.onPrepare.let { prepare ->
        singleFromCallable { prepare(item.originalUri) }
    }.map {
        it.toString()
    }.flatMap {
        Playlists.tracks(it)
    }.map {
        asUris(it)
    }.doOnSuccess {
        item.resolvedUris = it
    }.ignoreElement().let {
        // Without a cast URL, the chain ends after the main URIs are stored.
        item.originalUrlForCast?.let { originalUrlForCast ->
            // the cast url is resolved only after the main item
            it.andThen(
                Playlists.tracks(originalUrlForCast)
            ).map {
                asUris(it)
            }.doOnSuccess {
                item.resolvedUrisForCast = it
            }.ignoreElement()
        } ?: it
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .cache()

    fun execute() {
        DisposableHelper.set(request, preparation.subscribe({
            sbtMediaSourceBase.onItemPrepared(index, item)
        }) {
            sbtMediaSourceBase.onItemPrepError(index, item, it)
        })
    }

    fun cancel() {
        DisposableHelper.dispose(request)
    }

    private companion object {
        private const val TAG = "SbtMediaSourcePreparati"

        /**
         * Tracks whose URL fails to parse are dropped, so the array can be shorter than the track
         * list, or empty.
         */
        fun asUris(tracklist: Tracklist): Array<Uri> =
            tracklist.tracks.mapNotNull { it.url.toUriOrNull() }.toTypedArray()

        private fun URL.toUriOrNull() = try {
            Uri.parse(toString())
        } catch (e: Exception) {
            Log.w(TAG, "Can't parse track url: $e")
            null
        }
    }
}
