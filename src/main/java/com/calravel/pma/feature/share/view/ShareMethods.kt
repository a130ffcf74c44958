/*
 * Defines the app's ways of sharing as ShareMethod values. Each pairs a set of caption and link
 * template resources, the stationName function and a ShareHandler that delivers the result.
 * Twitter alone uses its own captions. In both template sets, live audio and live music link
 * through the same URL template. The Facebook and Twitter handlers build a web share page address
 * and open it with ACTION_VIEW.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Station

/**
 * The ways of sharing the player's content, each with its templates and handler.
 */
object ShareMethods {
    private val TEMPLATES = MessageTemplates(
        liveAudioCaption = R.string.shareCaption_liveAudio,
        liveAudioMusicCaption = R.string.shareCaption_liveAudioMusic,
        liveAudioShareUrl = R.string.shareUrl_liveAudio,
        liveAudioMusicShareUrl = R.string.shareUrl_liveAudio,
        onDemandAudioCaption = R.string.shareCaption_onDemandAudio,
        onDemandVideoCaption = R.string.shareCaption_onDemandVideo,
    )

    private val TWITTER_TEMPLATES = MessageTemplates(
        liveAudioCaption = R.string.shareCaptionTwitter_liveAudio,
        liveAudioMusicCaption = R.string.shareCaptionTwitter_liveAudioMusic,
        liveAudioShareUrl = R.string.shareUrl_liveAudio,
        liveAudioMusicShareUrl = R.string.shareUrl_liveAudio,
        onDemandAudioCaption = R.string.shareCaptionTwitter_onDemandAudio,
        onDemandVideoCaption = R.string.shareCaptionTwitter_onDemandVideo,
    )

    /**
     * The station as it is named in a caption.
     */
    private val stationName: (Station?) -> String = { it?.displayName?.takeIf(String::isNotBlank) ?: it?.name.orEmpty() }

    @JvmField
    val EMAIL = ShareMethod(TEMPLATES, stationName, ShareHandlerEmail())

    @JvmField
    val GENERIC = ShareMethod(TEMPLATES, stationName, ShareHandlerGeneric())

    /**
     * The link is sent as u even when null, as an empty value, and the caption goes in quote.
     */
    @JvmField
    val FACEBOOK = ShareMethod(TEMPLATES, stationName, WebShareHandler { text, url ->
        Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
            .appendQueryParameter("u", url.orEmpty())
            .appendQueryParameter("quote", text.toString())
            .build()
    })

    /**
     * Unlike Facebook, the url parameter is left out entirely when the link is null or empty.
     */
    @JvmField
    val TWITTER = ShareMethod(TWITTER_TEMPLATES, stationName, WebShareHandler { text, url ->
        Uri.parse("https://twitter.com/intent/tweet").buildUpon()
            .appendQueryParameter("text", text.toString())
            .apply { if (!url.isNullOrEmpty()) appendQueryParameter("url", url) }
            .build()
    })

    @JvmField
    val SMS = ShareMethod(TEMPLATES, stationName, object : ShareHandler {
        override fun share(context: Context, text: CharSequence?, url: String?) {
            // Null or empty parts are dropped before joining, so a caption alone or a link alone
            // gives a body without a stray newline. Caption A with link B gives "A\nB".
            val body = listOfNotNull(text?.toString()?.takeIf { it.isNotEmpty() }, url?.takeIf { it.isNotEmpty() }).joinToString("\n")
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body))
        }
    })

    /**
     * Opens the service's share page in the browser.
     */
    private class WebShareHandler(private val page: (CharSequence, String?) -> Uri) : ShareHandler {
        override fun share(context: Context, text: CharSequence?, url: String?) {
            // A null caption becomes an empty string, so page always receives non-null text.
            context.startActivity(Intent(Intent.ACTION_VIEW, page(text ?: "", url)))
        }
    }
}
