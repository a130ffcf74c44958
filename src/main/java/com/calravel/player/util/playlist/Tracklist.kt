package com.calravel.player.util.playlist

import java.net.URL

/**
 * The streams a playlist names, in playlist order.
 */
class Tracklist(val tracks: List<Track>) {
    class Track(val url: URL)
}
