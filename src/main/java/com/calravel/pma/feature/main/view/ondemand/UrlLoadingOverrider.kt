package com.calravel.pma.feature.main.view.ondemand

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.youtube.Youtube
import com.calravel.pma.feature.main.ui.webview.shouldOverrideSystemUrl
import com.calravel.pma.feature.main.view.SegmentDetailsFragment
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.pma.feature.main.view.WebFragment

/**
 * A stub class of [android.webkit.WebViewClient] for support a special use case - navigation inside Segment's web browser.
 * This way, this class should be used only for it.
 * Shows the optional progress bar while a page is loading.
 */
open class UrlLoadingOverrider(
        private val segment: Segment? = null,
        private val openBySystem: Boolean = false,
        private val progressBar: ProgressBar? = null
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressBar?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        progressBar?.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // System URLs are handled before any segment rule, so they take priority even when a
        // segment is set.
        if (view.shouldOverrideSystemUrl(request)) return true
        if (segment == null) {
            // A non-null originalUrl means the WebView already holds a page, so only later http(s)
            // links go to the outside browser.
            if (url.startsWith("http") && openBySystem && view.originalUrl != null) {
                WebFragment.startInBrowser(url)
                return true
            }
            return false
        }
        val context = view.context
        val uri = Uri.parse(url)
        val intent: Intent
        if ("about:blank" == url) {
            // Blank page, ignore.
        } else if (url.equals(segment.videoUrl, ignoreCase = true)) {
            // Main video URL for the segment. Open in the internal player.
            SegmentDetailsFragment.segmentVideoLauncher(segment).start(context)
        } else if (uri.scheme != null && uri.scheme!!.contains("http", ignoreCase = true)) {
            if (Youtube.findYoutubeId(url) != null) {
                // Related youtube video. Open in the internal player.
                VideoPlayerActivity.Arguments().apply {
                    imageUrl = this@UrlLoadingOverrider.segment.imageUrl
                    videoUrl = url
                    // Html.fromHtml turns the HTML title into plain text for the player.
                    videoTitle = Html.fromHtml(this@UrlLoadingOverrider.segment.title).toString()
                    videoSubtitle = this@UrlLoadingOverrider.segment.formatAuthors()
                    shareUrl = this@UrlLoadingOverrider.segment.url
                    videoCollection = this@UrlLoadingOverrider.segment.program?.title
                    autoplay = true
                    fullscreen = true
                }.start(context)
            } else if (openBySystem) {
                WebFragment.startInBrowser(url)
            } else {
                // Others. Open in the internal browser.
                WebActivity.startActivity(context, Uri.parse(url), "Browser")
            }
        } else if (uri.scheme != null && uri.scheme!!.contains("sms", ignoreCase = true)) {
            intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app on this device handles SMS links, ignore.
            }
        }

        // With a segment set, every URL is consumed, including about:blank and unknown schemes, so
        // the WebView never loads them itself.
        return true
    }

}
