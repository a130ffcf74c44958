package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.entity.Segment

object InlineMediaPlaybackHelper {
    /**
     * A YouTube video that may not be embedded is shown as a thumbnail that opens the app's
     * player instead of as an inline frame.
     */
    fun shouldReplaceYtIframe(segment: Segment): Boolean = segment.youtubeEmbeddable == false
}
