/*
 * Displays, in a list row fixed to one station, either the station's most recent song through the
 * shared playlist view or, when no song qualifies, a background image loaded from the station
 * layout's feed URL. Only CURRENT_SONG updates do any work. The last non-null layout is cached so
 * later updates without one can still load the image. The image is loaded asynchronously, and the
 * song is checked again when loading finishes.
 */
package com.calravel.pma.feature.nowplaying.view

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService

class PlaylistCenteredHolder(parent: ViewGroup, station: Station) :
    PlaylistHolder<LiveItemViewType.PLAYLIST_CENTERED?>(PlaylistViewHelper.createCenteredView(parent)) {
    private val mPlaylistView: View?
    private val mBackgroundImage: ImageView?
    private val mHolder: PlaylistViewHelper.Holder
    private val mStation: Station
    private var mStationLayout: StationLayout? = null

    init {
        // Marked not recyclable, so this holder stays tied to the station passed in.
        setIsRecyclable(false)
        mPlaylistView = Ui.findView<View>(itemView, R.id.playlistView)
        mBackgroundImage = Ui.findView<ImageView>(itemView, R.id.background)
        mHolder = PlaylistViewHelper.createHolder(itemView)
        mStation = station
    }

    override fun update(item: StationLayout?, recipient: Int) {
        // Only CURRENT_SONG refreshes the view; every other value leaves it unchanged.
        val bReceiverCurrentSong = recipient == CURRENT_SONG
        if (!bReceiverCurrentSong) {
            return
        }
        // The Optional is turned into a nullable song, so a missing song goes through the same
        // validity check.
        val song = NowPlayingService.getMostRecentSong(mStation).orElse(null)
        val inPlaylist = PlaylistDatasource.isValidToShowInPlaylist(song)
        if (inPlaylist) {
            mPlaylistView!!.visibility = VISIBLE
            mBackgroundImage!!.visibility = GONE
            PlaylistViewHelper.updateHolder(mHolder, song)
        } else {
            // The background stays in its current state here; it becomes visible only when the
            // image load completes.
            mPlaylistView!!.visibility = GONE
            (item ?: mStationLayout)?.also {
                mStationLayout = it
                setupBackgroundImage(it)
            } ?: run {
                Log.w(TAG, "Station Layout is NULL")
            }
        }
    }

    private fun setupBackgroundImage(stationLayout: StationLayout) {
        ImageLoader.getInstance().loadImage(stationLayout.feedUrl,
            imageLoadingListener)
    }

    /**
     * Only completion is handled; start, failure and cancellation leave the views unchanged.
     */
    private val imageLoadingListener: ImageLoadingListener = object : ImageLoadingListener {
        override fun onLoadingStarted(url: String?, v: View?) {}
        override fun onLoadingFailed(url: String?, v: View?, failReason: FailReason?) {}
        override fun onLoadingCancelled(url: String?, v: View?) {}
        override fun onLoadingComplete(url: String?, view: View?, loadedImage: Bitmap?) {
            val mostRecent: SongInfo? = NowPlayingService.getMostRecentSongOrNull(mStation)
            // The song may have become valid while the image was loading, so the bitmap is shown
            // only if the playlist still should not be.
            if (!PlaylistDatasource.isValidToShowInPlaylist(mostRecent)) {
                mBackgroundImage!!.visibility = VISIBLE
                mBackgroundImage.setImageBitmap(loadedImage)
            }
        }
    }

    companion object {
        private val TAG = "PlaylistCenteredHolder"
    }
}
