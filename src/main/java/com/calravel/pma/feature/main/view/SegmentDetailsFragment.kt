/*
 * Shows one segment in a WebView under a custom toolbar, and builds video player arguments from a
 * segment. onViewCreated sends view-model navigation events to the app router, sets up the toolbar
 * and WebView, then picks one of two modes. In template mode it renders a local HTML page built
 * from the segment, plus an audio player bridge when the segment has audio. Otherwise it loads the
 * segment URL with a progress bar. The bridge is connected in onResume and disconnected in
 * onPause, and the WebView is destroyed in onDestroyView.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.google.common.net.MediaType
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.LayoutPledgeCenterImageBinding
import com.calravel.databinding.MainFragmentSegmentDetailsBinding
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.android.content.getRawTextOrNull
import com.calravel.pma.common.android.view.accessibilityFocus
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.core.navigation.NavigationHelper
import com.calravel.pma.feature.main.presenter.ArgumentsProvider
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel
import com.calravel.pma.feature.main.view.live.PmaPlayerJsInterface
import com.calravel.pma.feature.main.view.ondemand.UrlLoadingOverrider
import com.calravel.rbm.impl.TimeUtils
import dagger.hilt.android.AndroidEntryPoint
import java.net.MalformedURLException
import java.net.URL

@AndroidEntryPoint
class SegmentDetailsFragment(
    var segment: Segment,
    val segmentArguments: SegmentDetailsActivity.Arguments,
) : Hilt_SegmentDetailsFragment(R.layout.main_fragment_segment_details) {

    private val viewModel: SegmentDetailsViewModel by viewModels()

    private val binding by viewBinding(MainFragmentSegmentDetailsBinding::bind)

    private var pmaPlayerJsInterface: PmaPlayerJsInterface? = null

    private val baseUrl: String
        get() = try {
            val url = URL(segment.url)

            "${url.protocol}://${url.host}"
        } catch (e: MalformedURLException) {
            "https://local-app.invalid/"
        }

    /**
     * Registers the arguments at construction, before the lazy viewModels() delegate is first read
     * in onViewCreated, so the view model can find its segment when it is created.
     */
    init {
        ArgumentsProvider.putViewModelArguments(
            this,
            SegmentDetailsViewModel.Arguments(segment)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navigation = viewModel.navigation
        val router = (requireContext().applicationContext as App).navigation.router
        // Observing with viewLifecycleOwner stops delivering navigation events once the view is
        // destroyed.
        navigation.observe(viewLifecycleOwner, router::navigate)

        binding.toolbarRoot.toolbar.init()
        with(binding.contentWebView.init()) {
            if (segmentArguments.useHtmlTemplate) {
                this.webViewClient = UrlLoadingOverrider(segment = segment, segmentArguments.openInBrowser)

                // Stays null when the segment has no audio or the raw resource cannot be read. The
                // JS bridge is installed only when this text exists.
                val javaScriptAction = if (segment.hasAudio()) {
                    requireContext().getRawTextOrNull(R.raw.newsDetailSubtitleMediaControlsHtml)
                } else {
                    null
                }

                if (javaScriptAction != null) {
                    pmaPlayerJsInterface = PmaPlayerJsInterface.installIn(webView = this, segment = segment)
                }

                val config = SegmentDetailsHtmlConfig(
                    mediaControlsPlaceholderSrc = javaScriptAction
                )

                // The base URL lets relative links in the generated page resolve against the
                // segment's origin. The MIME type has its charset parameter stripped because the
                // charset is passed separately.
                loadDataWithBaseURL(
                    baseUrl,
                    createHtmlPage(requireContext(), segment, config),
                    MediaType.HTML_UTF_8.withoutParameters().toString(),
                    Charsets.UTF_8.name(),
                    null
                )
                // The page is local, so the progress bar is hidden immediately.
                binding.progressBar.visibility = View.GONE
            } else {
                Log.i(TAG, "segment url: ${segment.url}")
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                val browserProgress = binding.progressBar
                webViewClient = UrlLoadingOverrider(
                    openBySystem = segmentArguments.openInBrowser,
                    progressBar = browserProgress
                )
                // A missing URL loads an empty page instead.
                loadUrl(segment.url ?: "about:blank")

                // Hides the progress bar after BROWSER_PROGRESS_MAX_INTERVAL_MILLIS, whether or
                // not loading has finished.
                browserProgress.postDelayed(
                    { browserProgress.visibility = View.GONE },
                    BROWSER_PROGRESS_MAX_INTERVAL_MILLIS
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Null when no bridge was installed, so only the audio case connects.
        pmaPlayerJsInterface?.connect()
    }

    override fun onPause() {
        // Disconnects before super.onPause so the bridge is released while the fragment is still
        // resumed.
        pmaPlayerJsInterface?.disconnect()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroys the WebView while the binding still refers to the live view, before super tears
        // the view down.
        binding.contentWebView.destroy()
        super.onDestroyView()
    }

    private fun Toolbar.init() = apply {
        MenuInflater(context).inflate(R.menu.segment_details_menu, menu)
        setNavigationContentDescription(R.string.ab_navigation_back_cd)
        setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        SegmentDetailsActivity.applyActionBarIconColor(menu, resources)

        menu.findItem(R.id.menu_share)?.apply {
            isVisible = viewModel.isShareMenuAvailable()
            isEnabled = viewModel.isShareMenuAvailable()
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        setOnMenuItemClickListener(::onMenuItemSelected)

        // Joins the screen title and the segment title with its HTML stripped, skipping blank
        // parts, e.g. "News" and "<b>Storm</b>" give "News Storm".
        contentDescription = listOfNotNull(
            segmentArguments.title,
            Html.fromHtml(segment.title)
        ).filter { it.isNotBlank() }.joinToString(separator = " ")

        // Focus is requested 300 ms later rather than during this setup.
        postDelayed({
            accessibilityFocus()
        }, 300)

        setupHeaderLogo()
    }

    /**
     * Puts a tappable logo into the toolbar with its pledge image hidden. A tap runs the
     * cross-activity header navigation.
     */
    private fun setupHeaderLogo() {
        val headerLogoBinding = LayoutPledgeCenterImageBinding.inflate(layoutInflater)

        headerLogoBinding.headerLogo.setOnClickListener {
            with(NavigationHelper) { requireActivity().performHeaderLogoCrossActivityNavigation() }
        }

        headerLogoBinding.pledgeImageView.visibility = View.GONE

        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        binding.toolbarRoot.setToolbarCustomView(headerLogoBinding.root, layoutParams)
    }

    private fun WebView.init() = apply {
        setBackgroundColor(context.getColorCompat(R.color.segment_details_background))
        webChromeClient = WebChromeClientWithFullscreen(activityContext = requireActivity())
        with(settings) {
            allowFileAccess = false
            builtInZoomControls = true
            setDisplayZoomControls(false)
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            loadsImagesAutomatically = true

            // Appends the app's own agent to the WebView default instead of replacing it.
            userAgentString = "$userAgentString ${App.getUserAgent()}"
        }
    }

    /**
     * An equal segment is ignored, so no reload or metrics event occurs. Otherwise the new URL is
     * loaded directly in either mode and the opening is reported with the parent name.
     */
    internal fun onSegmentChanged(segment: Segment) {
        if (segment == this.segment) {
            return
        }
        this.segment = segment

        binding.contentWebView.loadUrl(segment.url ?: "about:blank")

        (requireContext().applicationContext as App).metrics().openSegment(segment, parentName = segmentArguments.parentName)
    }

    /**
     * Stops any pending load, replaces the content with an empty HTML document and reloads, which
     * ends media playing in the page.
     */
    fun stopWebViewAudio() {
        binding.contentWebView.apply {
            stopLoading()
            loadData("", "text/html", "utf-8")
            reload()
        }
    }

    /**
     * Only the share item is consumed. Returning false for the others leaves them to other
     * handlers.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_share -> {
                viewModel.onUserClickShare()
                true
            }

            else -> {
                false
            }
        }
    }

    companion object {
        private const val TAG = "SegmentDetailsFragment"

        private val BROWSER_PROGRESS_MAX_INTERVAL_MILLIS = TimeUtils.seconds(25)

        /**
         * Titles are HTML-stripped to plain strings. The description stays a styled Html result of
         * the segment description followed by linkBlockOrEmpty.
         */
        fun segmentVideoLauncher(segment: Segment): VideoPlayerActivity.Arguments {
            return VideoPlayerActivity.Arguments().apply {
                this.segment = segment
                this.imageUrl = segment.imageUrl
                this.videoUrl = segment.videoUrl
                this.videoTitle = Html.fromHtml(segment.title).toString()

                this.description = Html.fromHtml("${segment.segmentDescription}${linkBlockOrEmpty(segment)}")
                this.videoSubtitle = segment.formatAuthors()
                this.shareUrl = segment.url
                this.videoCollection = segment.program?.title
            }
        }
    }
}
