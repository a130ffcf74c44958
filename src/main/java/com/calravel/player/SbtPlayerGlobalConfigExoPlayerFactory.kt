package com.calravel.player

import android.content.Context
import com.calravel.player.local.SbtPlayerExoAudioOnDemand

/**
 * The live player of the EXO choice: the plain ExoPlayer audio player, whose ExoPlayer comes from
 * GlobalConfig.internalOnDemandExoPlayerFactory.
 */
@Suppress("FunctionName")
internal fun SbtPlayerGlobalConfigExoPlayerFactory(context: Context): SbtPlayer = SbtPlayerExoAudioOnDemand(context)
