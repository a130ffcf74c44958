package com.calravel.pma.feature.nowplaying.view

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calravel.R
import com.calravel.databinding.ItemPlaylistMedViewBinding
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * The views of a playlist song: its artwork, "track - artist" title and the store links it has.
 */
object PlaylistViewHelper {

    class Holder(val binding: ItemPlaylistMedViewBinding)

    /**
     * A song over the station's background picture; the song part has the id playlistView.
     */
    @JvmStatic
    fun createCenteredView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_centered_view, parent, false)

    @JvmStatic
    fun createHolder(itemView: View): Holder = Holder(ItemPlaylistMedViewBinding.bind(itemView.findViewById(R.id.playlistView)))

    @JvmStatic
    fun updateHolder(holder: Holder, song: SongInfo) {
        val b = holder.binding
        b.songTitleTextView.text = listOf(song.trackName, song.artistName).filter { it.isNotBlank() }.joinToString(" - ")
        if (song.thumbnailUrl.isNotBlank()) {
            ImageLoader.getInstance().displayImage(song.thumbnailUrl, b.iconImageView)
        } else {
            b.iconImageView.setImageResource(R.drawable.default_album_art)
        }
        link(b.itunesTextView, song.itunesUrl)
        link(b.amazonTextView, song.amazonUrl)
        link(b.arkivTextView, song.arkivUrl)
    }

    /**
     * Shown only with a URL; a click opens it in the browser.
     */
    private fun link(view: TextView, url: String) {
        view.visibility = if (url.isBlank()) View.GONE else View.VISIBLE
        view.setOnClickListener { it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }
}
