/*
 * User-Agent header value for feed requests; null sends none.
 */
package com.calravel.pma.element.feeds

data class LiveFeedsConfig(
    val userAgent: String?
)
