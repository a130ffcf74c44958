package com.calravel.pma.feature.main.view.live

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.ui.webview.PmaAnalyticsJsInterface
import com.calravel.pma.feature.main.ui.webview.shouldInterceptResourceRequest
import com.calravel.pma.feature.main.ui.webview.shouldOverrideSystemUrl

/**
 * An HTML section: the layout's page in a web view that fills the rest of the screen
 * (StationLayoutLayoutManager sizes it). The page can report ad and item events
 * (PmaAndroidAnalytics) and navigate in the app (PmaAndroidNavigation).
 */
@SuppressLint("SetJavaScriptEnabled")
class HtmlHolder(parent: ViewGroup, private val station: Station) :
    Holder<LiveItemViewType.HTML, StationLayout>(WebView(parent.context)) {

    private val webView = itemView as WebView
    private var loadedLayout: StationLayout? = null

    init {
        webView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString += " ${App.getUserAgent()}"
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                view.shouldOverrideSystemUrl(request)

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                shouldInterceptResourceRequest(request, view.context)
        }
        PmaNavigationJsInterface.installIn(webView)
    }

    override fun onBind(item: StationLayout) {
        if (loadedLayout === item) {
            return
        }
        // Installed again for each layout; the page loaded next sees the new one.
        PmaAnalyticsJsInterface.installIn(webView, station, item, App.ctx()!!.metrics().analytics())
        loadedLayout = item
        webView.loadUrl(item.feedUrl ?: "about:blank")
    }

    override fun onStart() {
        webView.onResume()
    }

    override fun onStop() {
        webView.onPause()
    }
}
