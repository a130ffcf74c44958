package com.calravel.pma.feature.share.view

import androidx.annotation.StringRes

/**
 * The caption and link templates of one way of sharing, as string resources. Captions may hold
 * the variables ShareUtils.substituteVariables fills; link templates hold %%ProgramUrl.
 */
class MessageTemplates(
    @StringRes val liveAudioCaption: Int,
    @StringRes val liveAudioMusicCaption: Int,
    @StringRes val liveAudioShareUrl: Int,
    @StringRes val liveAudioMusicShareUrl: Int,
    @StringRes val onDemandAudioCaption: Int,
    @StringRes val onDemandVideoCaption: Int,
)
