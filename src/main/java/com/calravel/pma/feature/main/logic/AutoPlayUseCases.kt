package com.calravel.pma.feature.main.logic

import android.content.Context
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Segment

/**
 * Whether a segment's audio starts by itself when its page opens (else it waits in the player).
 */
fun autoPlayAudioUseCase(context: Context, segment: Segment): Boolean =
    segment.hasAudio() && context.resources.getBoolean(R.bool.startAudioAutomatically)

/**
 * Whether the video player starts a video by itself: the screen asks for it and the app allows it.
 */
fun autoPlayVideoUseCase(context: Context, autoplay: Boolean, segment: Segment?): Boolean =
    autoplay && context.resources.getBoolean(R.bool.startVideosAutomatically)
