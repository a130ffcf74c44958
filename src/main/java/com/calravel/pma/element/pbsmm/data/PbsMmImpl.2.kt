package com.calravel.pma.element.pbsmm.data

import java.util.regex.Pattern

private const val TAG = "PbsMmImpl"

/**
 * Captures the text on each side of `false` so a replacement can swap only that value and keep the
 * surrounding parameter text.
 */
private val REGEX_PLAYER_CODE_FIX_URL_PARAMS: Pattern =
    Pattern.compile("(&autoplay=)false(' allowfullscreen)")

private val REGEX_PLAYER_CODE_FIX_URL_SCHEME: Pattern =
    Pattern.compile("src='//")
