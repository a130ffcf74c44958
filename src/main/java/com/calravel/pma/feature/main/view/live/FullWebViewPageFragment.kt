/*
 * Shows a station's live page, with a navigation bar over a WebView and, above the web content,
 * the station layouts that come before its first full-web-view layout. onViewCreated configures
 * the WebView, installs the JavaScript interface for the station, then calls updateWith to split
 * the layouts and load the feed URL. WebViewClient callbacks feed updatePanel, which keeps the
 * back, forward and refresh buttons in step with the WebView history. The JavaScript interface is
 * connected on resume and disconnected on pause, alongside pausing the WebView, and the WebView is
 * destroyed with the view.
 */
package com.calravel.pma.feature.main.view.live

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.ItemLiveHtmlNavbarBinding
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FullWebViewPageFragment :
    Hilt_FullWebViewPageFragment(R.layout.item_live_html_navbar) {

    companion object {
        private const val KEY_STATION_ID = "KEY_STATION_ID"

        /**
         * The station id travels in the arguments Bundle, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(stationId: Int): FullWebViewPageFragment = FullWebViewPageFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_STATION_ID, stationId)
            }
        }
    }

    /**
     * Read once on first use; requireArguments throws if the fragment was built without arguments.
     */
    private val stationId by lazy { requireArguments().getInt(KEY_STATION_ID) }

    internal val vb: ItemLiveHtmlNavbarBinding by viewBinding(ItemLiveHtmlNavbarBinding::bind)

    private lateinit var jsInterface: PmaPlayerJsInterface

    private var stationLayoutAdapter: StationLayoutAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initWebView()
        // Set here, before onResume first runs connect, because reading the lateinit field earlier
        // would throw.
        jsInterface = PmaPlayerJsInterface.installIn(vb.webView, station = station)
        updateWith(station)
    }

    private fun updateWith(station: Station) {
        // Converted to a list because it is walked twice, once by takeWhile and once by first.
        val allLayouts = App.ctx()!!.model().getLiveStationLayouts(station).toList()
        // Layouts preceding the full web view are shown statically above it
        showStaticStationLayouts(
            station,
            allLayouts.takeWhile { !DisplayFullWebViewUseCase.isFullWebView(it) }
        )

        // first throws if no layout is a full web view. For layouts [A, B, Full, C], A and B are
        // static, Full's URL is loaded and C is not shown. A null feedUrl loads a blank page.
        val fullWebView = allLayouts.first(DisplayFullWebViewUseCase::isFullWebView)
        vb.webView.loadUrl(fullWebView.feedUrl ?: "about:blank")
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        vb.webView.apply {
            settings.allowFileAccess = true
            settings.builtInZoomControls = true
            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            settings.loadWithOverviewMode = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.pluginState = WebSettings.PluginState.ON
            // Appends the app's agent to the WebView default instead of replacing it.
            settings.userAgentString += " ${App.getUserAgent()}"
            settings.useWideViewPort = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
        }
        with(vb) {
            btnBack.setOnClickListener {
                vb.webView.goBack()
            }
            btnForward.setOnClickListener {
                vb.webView.goForward()
            }
            btnRefresh.setOnClickListener {
                vb.webView.reload()
            }
            vb.webView.webViewClient = object : WebViewClient() {
                private val TAG = "FullWebView"

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updatePanel(vb.webView, false)
                    btnRefresh.activeState(false)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    updatePanel(vb.webView, true)
                }

                override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                    // Passing null recomputes only back and forward, leaving refresh as the last
                    // page start or finish set it.
                    updatePanel(vb.webView, null)
                    super.doUpdateVisitedHistory(view, url, isReload)
                }
            }
        }
    }

    /**
     * Disabled buttons are drawn light gray and enabled ones black.
     */
    private fun ImageView.activeState(active: Boolean) {
        isEnabled = active
        setColorFilter(if (active) Color.BLACK else Color.LTGRAY)
    }

    /**
     * Looked up in the model on every access, not cached; an unknown id raises
     * IllegalStateException.
     */
    private val station: Station
        get() = requireContext().applicationContext.let { it as App }
            .model().getStation(stationId)
            ?: error("Cannot find station with id $stationId.")

    private fun updatePanel(webView: WebView, pageFinished: Boolean?) {
        vb.btnBack.activeState(webView.canGoBack())
        vb.btnForward.activeState(webView.canGoForward())
        if (pageFinished != null) {
            vb.btnRefresh.activeState(pageFinished)
        }
    }

    override fun onResume() {
        super.onResume()
        vb.webView.onResume()
        // Connecting after the WebView resumes mirrors onPause, which disconnects before pausing
        // it.
        jsInterface.connect()
    }

    override fun onPause() {
        jsInterface.disconnect()
        vb.webView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        vb.webView.destroy()
        super.onDestroyView()
    }

    private fun showStaticStationLayouts(
        station: Station,
        staticLayouts: List<StationLayout>
    ) {
        // The previous adapter gets a pause event and stops observing the lifecycle, so only one
        // adapter owns the container at a time.
        stationLayoutAdapter?.onStateChanged(this, Lifecycle.Event.ON_PAUSE)
        vb.staticLayout.removeAllViews()
        stationLayoutAdapter?.let {
            lifecycle.removeObserver(it)
        }
        val adapter = StationLayoutAdapter.forStationLayouts(station, staticLayouts)
        fun populate() {
            lifecycle.addObserver(adapter)
            adapter.populateAtopOf(vb.staticLayout)
        }
        // Populate immediately if already laid out, otherwise after the next layout pass
        when {
            // A view that is laid out with no pending request already has its final size, so it
            // can be filled now. Otherwise the listener waits for one layout pass and removes
            // itself so it fires only once.
            vb.staticLayout.run { isLaidOut && !isLayoutRequested } -> populate()
            else -> vb.staticLayout.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        populate()
                    }
                }
            )
        }

        // Kept so the next call can pause and detach this adapter; ON_RESUME is sent even if
        // populate is still waiting for layout.
        stationLayoutAdapter = adapter
        adapter.onStateChanged(this, Lifecycle.Event.ON_RESUME)
    }
}
