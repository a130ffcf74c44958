// Stand-in for the embedded YouTube (iframe) player: the YouTube player engine is not part of this
// build and its host can't be reached here. It plays nothing: every YouTube item fails with
// YtError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER, on which the video screen offers the video outside
// the app.
package com.calravel.player.local

import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtPlayerException
import com.calravel.player.base.SbtPlayerBase

internal class SbtPlayerYoutubeIframe : SbtPlayerBase() {
    override val position = 0L
    override val duration = 0L
    override val timeToLive = 0L
    override val bufferDuration = 0L
    override val loadingPercentage = 0

    override fun onItemPrepared(index: Int, item: SbtMediaItem, shouldPlay: Boolean) =
        reportError(SbtPlayerException("Not playable here: ${item.originalUri}", null, YtError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER))

    override fun seekTo(positionMs: Long) {}
    override fun doPlay() {}
    override fun doPause() {}
    override fun doStop() {}
}
