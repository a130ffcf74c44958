/*
 * Shows a web page in the app's WebView, set up from the launch arguments of WebActivity, with
 * toolbar actions for back, forward, refresh, opening in an external browser and sharing.
 * onViewCreated configures the action bar, the WebView settings, a JS interface, the chrome and
 * URL-loading clients and a download handler. It can also queue an audio segment for the player,
 * then loads the URI. The page clients call syncMenuItems when a page starts and finishes, but
 * that call does nothing until onPrepareOptionsMenu has stored the back and forward menu items.
 * Companion helpers build launch bundles, open URLs outside the app and apply the WebView
 * settings.
 */
package com.calravel.pma.feature.main.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.LayoutWebBinding
import com.calravel.pma.bundleOfLaunchArgs
import com.calravel.pma.common.android.view.setIconColor
import com.calravel.pma.common.android.view.setTitleColor
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.core.navigation.NavUtils
import com.calravel.pma.core.navigation.NavigationDatasource
import com.calravel.pma.feature.main.interactor.CountSegmentShareMenuOptions
import com.calravel.pma.feature.main.logic.openLinkInBrowserStationOverride
import com.calravel.pma.feature.main.view.live.PmaNavigationJsInterface
import com.calravel.pma.feature.main.view.ondemand.UrlLoadingOverrider
import com.calravel.pma.feature.player.ui.PlayerControlHelper
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest
import com.calravel.pma.launchArgs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebFragment :
    Hilt_WebFragment(R.layout.layout_web)
{
    internal val vb by viewBinding(LayoutWebBinding::bind)
    /**
     * Copied from the arguments at the end of onViewCreated; while null, sharing falls back to the
     * page title and link.
     */
    private var segment: Segment? = null
    /**
     * The target page, reused by refresh, open-in-browser and the link-only share request.
     */
    private var uri: Uri? = null
    private var menuItemBack: MenuItem? = null
    private var menuItemForward: MenuItem? = null

    /**
     * Casts launchArgs on every access; launch arguments of any other type throw
     * ClassCastException here.
     */
    private val args get() = launchArgs as WebActivity.Arguments

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = args
        val title = args.title ?: "Browser"
        uri = args.uri
        // Throws if the hosting activity has no action bar.
        val actionBar = actionBar!!
        actionBar.title = title
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(false)

        val webSettings = vb.webView.settings
        setupWebViewSettings(webSettings)

        PmaNavigationJsInterface.installIn(vb.webView)
        vb.webView.webChromeClient = WebChromeClientWithLocation(requireActivity())
        // Both overrides refresh the back and forward items after the base client has handled the
        // page event.
        vb.webView.webViewClient = object : UrlLoadingOverrider(
            openBySystem = openLinkInBrowserStationOverride(),
            progressBar = vb.progressBar
        ) {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                syncMenuItems()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                syncMenuItems()
            }
        }

        // Compares the last path segment case-insensitively, so "/files/Report.PDF" matches "pdf";
        // a URI with no path segment gives false.
        fun Uri.hasFileExt(ext: String): Boolean {
            return (lastPathSegment
                ?.lowercase()
                ?.endsWith(".${ext.lowercase()}") ?: false)
        }

        // Downloads are not saved in the app; they are handed to whatever external app handles
        // ACTION_VIEW for the URL.
        vb.webView.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            val rawUrl = url.toUri()
            // PDFs are opened through an online viewer
            val dataUri = if (rawUrl.hasFileExt("pdf")) {
                "https://docs.google.com/viewer"
                    .toUri()
                    .buildUpon()
                    .appendQueryParameter("url", url)
                    .build()
            } else {
                rawUrl
            }
            intent.data = dataUri
            // If no app can handle the intent, the exception is swallowed and the download is
            // dropped without any message.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app can view this download.
            }
        }

        // Builds a placeholder segment that carries only the title and audio URL, so the player
        // has something queued; an empty or null audio URL skips this.
        if (args.showPlayer && !args.audioUrl.isNullOrEmpty()) {
            val dummy = Segment()
            dummy.setTitle(title)
            dummy.setAudioUrl(args.audioUrl)
            PlayerControlHelper.Enqueuer.setEnqueuedSegment(dummy)
        }

        loadUrl(uri)

        // This is assigned after the page load has started, so the share action sees a null
        // segment until this line has run.
        args.segment?.let { segment = it }
    }

    override fun onDestroyView() {
        // Swaps in a plain client before destroying the view, so the anonymous client's callbacks
        // stop calling syncMenuItems on this fragment.
        vb.webView.webViewClient = WebViewClient()
        vb.webView.destroy()
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated menu creation from adding duplicate items.
        menu.clear()
        inflater.inflate(R.menu.webbrowser_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.more).setIcon(R.drawable.abc_ic_menu_overflow_material)
        menuItemBack = menu.findItem(R.id.menu_back)?.apply { setTitleColor(resources.getColor(R.color.actionbar_icons)) }
        menuItemForward = menu.findItem(R.id.menu_forward)?.apply { setTitleColor(resources.getColor(R.color.actionbar_icons)) }

        // The share item is required; a menu without it makes onPrepareOptionsMenu throw.
        val shareItem = menu.findItem(R.id.menu_share)
            ?: throw IllegalStateException("can't find menu item")

        shareItem.setIconColor(resources.getColor(R.color.actionbar_icons))
        shareItem.isVisible = isShareMenuVisible(args)
        syncMenuItems()

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * True when the arguments carry no segment, because null != false is true, or when the segment
     * has at least one share option; with 0 options the item is hidden.
     */
    private fun isShareMenuVisible(arguments: WebActivity.Arguments) =
        arguments.segment?.let {
            CountSegmentShareMenuOptions(requireContext())(it) > 0
        } != false

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_forward -> {
                if (vb.webView.canGoForward()) vb.webView.goForward()
            }
            R.id.menu_back -> {
                if (vb.webView.canGoBack()) vb.webView.goBack()
            }
            R.id.menu_refresh -> {
                loadUrl(uri)
            }
            R.id.menu_browser -> {
                startInBrowser(uri?.toString())
            }
            R.id.menu_share -> onMenuShareSelected()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onMenuShareSelected() {
        val seg = segment
        (requireContext().applicationContext as App).navigation.router.navigate(
            if (seg != null && CountSegmentShareMenuOptions(requireContext())(seg) == 1) {
                ShareSegmentNavigationRequest(seg, selectedOption = 0)
            } else if (seg != null) {
                ShareSegmentNavigationRequest(seg)
            } else {
                ShareSegmentNavigationRequest(title = args.title ?: vb.webView.title ?: "", link = uri?.toString())
            }
        )
    }

    /**
     * Forward visibility is updated only when the back item exists; before the menu is prepared,
     * this call does nothing.
     */
    internal fun syncMenuItems() {
        menuItemBack?.let {
            it.isVisible = vb.webView.canGoBack()
            menuItemForward?.isVisible = vb.webView.canGoForward()
        }
    }

    /**
     * Replaces the current page with the empty data URL after stopping any load in progress.
     */
    internal fun stopLoading() {
        vb.webView.stopLoading()
        vb.webView.loadUrl(DATA_EMPTY)
        vb.webView.reload()
    }

    /**
     * A null URI loads the blank data URL instead of failing.
     */
    private fun loadUrl(uri: Uri?) {
        vb.progressBar.visibility = View.VISIBLE
        vb.webView.loadUrl(uri?.toString() ?: DATA_EMPTY)
    }

    companion object {
        /**
         * A data URL with no content, which gives a blank page.
         */
        private const val DATA_EMPTY = "data:text/plain;utf-8,"

        /**
         * The URL goes through NavUtils.fixHttpUrl before it is stored in the arguments.
         */
        fun bundleOfLaunchArgs(url: String, title: String) =
            bundleOfLaunchArgs(WebActivity.Arguments(NavUtils.fixHttpUrl(url), title))

        fun startInBrowser(url: String?) {
            // Returns silently when no browser navigation can be built for the URL, for example
            // when it is null.
            val navRequest = NavigationDatasource.createBrowserNavigation(url) ?: return
            App.ctx()!!.navigation.router.navigate(navRequest)
        }

        /**
         * Enables JavaScript, DOM storage, geolocation and automatic windows, and disables file
         * access. Calling this twice on the same settings would append the app's user agent a
         * second time.
         */
        internal fun setupWebViewSettings(settings: WebSettings) {
            settings.allowFileAccess = false
            settings.builtInZoomControls = true
            settings.domStorageEnabled = true
            settings.setGeolocationEnabled(true)
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            settings.loadWithOverviewMode = true
            settings.pluginState = WebSettings.PluginState.ON
            settings.useWideViewPort = true

            settings.userAgentString += " ${App.getUserAgent()}"
            val startVideosAutomatically = App.ctx()!!.resources.getBoolean(R.bool.startVideosAutomatically)
            // When the resource flag is true, media may play without a user gesture.
            settings.mediaPlaybackRequiresUserGesture = !startVideosAutomatically
            setMixedContentMode(settings)

            settings.builtInZoomControls = true // enable the built-in zoom
            settings.displayZoomControls = false // hide the zoom controls
        }

        private fun setMixedContentMode(settings: WebSettings) {
            // Compatibility mode lets a secure page load some insecure subresources rather than
            // blocking all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }
}
