/*
 * App credentials for token requests, plus the post-link HTML renderer.
 */
package com.calravel.pma.element.feeds

data class FacebookClientConfig(
    val clientId: String?,
    val clientSecret: String?,
    val linkHtmlDecorator: (url: String?) -> String)
