/*
 * Ties a playlist row to the playlist datasource's change stream while the row is started. Binding
 * passes the item, but starts and change events pass null, so a subclass must find its data
 * elsewhere on those calls.
 */
package com.calravel.pma.feature.nowplaying.view

import android.view.View
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.view.live.Holder
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A live-screen row showing a station's playlist; [update] runs with CURRENT_SONG when bound and
 * whenever a playlist changes while the row is started.
 */
abstract class PlaylistHolder<VT>(itemView: View) : Holder<VT, StationLayout>(itemView) {
    /**
     * Subscription to playlist changes; it is non-null only between onStart and onStop.
     */
    private var updates: Disposable? = null

    abstract fun update(item: StationLayout?, recipient: Int)

    override fun onBind(item: StationLayout) = update(item, CURRENT_SONG)

    override fun onStart() {
        // Disposed first so that a second onStart without an onStop between them never leaves two
        // subscriptions running.
        updates?.dispose()
        updates = PlaylistDatasource.updates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { update(null, CURRENT_SONG) }
        update(null, CURRENT_SONG)
    }

    override fun onStop() {
        updates?.dispose()
        updates = null
    }

    companion object {
        const val CURRENT_SONG = 1
        const val VISIBLE = View.VISIBLE
        const val GONE = View.GONE
    }
}
