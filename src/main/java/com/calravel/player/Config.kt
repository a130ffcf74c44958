package com.calravel.player

/**
 * Retry settings of the on-demand player: how many times a failing item is prepared again and how
 * long (ms) to wait before each try.
 */
class Config private constructor(
    val maxRetryAttemptsCount: Int,
    val timeToWaitBeforeConnectionRetry: Long,
) {
    class Builder {
        fun build() = Config(maxRetryAttemptsCount = 3, timeToWaitBeforeConnectionRetry = 2000L)
    }
}
