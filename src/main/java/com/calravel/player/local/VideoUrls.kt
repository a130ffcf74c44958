package com.calravel.player.local

import com.calravel.common.vimeo.Vimeo
import com.calravel.player.SbtPlayer

internal fun vimeoUrlMatcher(url: String): Boolean = Vimeo.parseVideoId(url) != null

internal fun youtubeFallback(): SbtPlayer = SbtPlayerYoutubeIframe()
