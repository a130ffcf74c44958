/*
 * A WebView that shows one visual ad taken from an Underwriting, sizes itself to that ad's aspect
 * ratio, and reports impressions and clicks. setUnderwriting stores the data and applies it
 * through onChangeUnderwriting, either at once if attached or later in onAttachedToWindow.
 * updateVisualAd picks the ad for a width and flags a reload when the pick changes, and
 * reloadVisual then loads the ad's URL or raw HTML and logs an impression. onMeasure re-picks on
 * every measure pass, so a width change can swap the ad. A tap either opens the ad's clickUrl
 * directly or, once the page has loaded, lets the page navigate; UnderwritingWebViewClient then
 * stops that navigation and hands its URL to processOpenUrl.
 */
package com.calravel.pma.feature.main.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import com.calravel.App
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.feature.main.logic.AdPlacementMetrics
import com.calravel.pma.feature.player.logic.SendVastTrackingEventUseCase
import com.calravel.pra.metrics.google.UnderwritingOpParams
import dagger.hilt.android.EntryPointAccessors

@SuppressLint("SetJavaScriptEnabled")
class UnderwritingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(context, attrs, defStyleAttr, defStyleRes), View.OnTouchListener {

    var adType: VisualAd.Type = VisualAd.Type.BANNER
    var selectedAd: VisualAd? = null
        private set
    private var underwriting: Underwriting? = null

    /**
     * Set by setUnderwriting and cleared by onChangeUnderwriting, so data given while detached is
     * applied when the view is attached again.
     */
    private var underwritingChanged = false

    /**
     * True once a page finishes loading, and reset on every reload; taps are only passed to the
     * page while this is true.
     */
    private var adLoaded = false
    private var isBannerClicked = false
    private val gestureDetector: GestureDetector
    private var onLoadedListener: Runnable? = null

    private var adPlacementMetrics: AdPlacementMetrics? = null
    /**
     * Width divided by height of the selected ad, or 0 when there is none, which turns off the
     * aspect fit in onMeasure.
     */
    private var ratio = 0f

    /**
     * forceReload makes the next onChangeUnderwriting reload even if the picked ad is unchanged;
     * needReload is set whenever the pick changes.
     */
    private var forceReload = false
    private var needReload = false

    init {
        gestureDetector = GestureDetector(context, SingleTapConfirm)
        val settings = settings
        settings.savePassword = false
        settings.saveFormData = false
        settings.setSupportZoom(false)
        settings.useWideViewPort = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptEnabled = true
        webViewClient = UnderwritingWebViewClient()

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false


        setOnTouchListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applies pending data only once laid out; otherwise the onMeasure and onSizeChanged
        // passes that follow apply it.
        if (ViewCompat.isLaidOut(this) &&
            underwritingChanged
        ) {
            onChangeUnderwriting()
        }
    }

    // Fits the measured size to the aspect ratio of the selected ad.
    @Deprecated("Deprecated in Java")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        // The ad is picked from the spec size, before the final size is known, so a new spec can
        // change the ad and schedule a reload.
        updateVisualAd(wSize, hSize)

        val rW = wSize.toFloat()
        val rH = hSize.toFloat()
        val ratio = rW / rH

        var w = widthMeasureSpec
        var h = heightMeasureSpec

        // For a 1080 by 400 spec (ratio 2.7) and a 320 by 50 ad (ratio 6.4), the ad is wider, so h
        // becomes 1080 / 6.4 = 168; a narrower ad shrinks the width instead.
        if (!this.ratio.isNaN() && this.ratio != 0f) {
            if (this.ratio > ratio) {
                val k = rW / this.ratio
                h = k.toInt()
            } else {
                val k = rH * this.ratio
                w = k.toInt()
            }
        }

        setMeasuredDimension(w, h)
        if (needReload) {
            reloadVisual()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if(needReload) {
            reloadVisual()
        }
    }

    /**
     * Returning true consumes the event so the page never sees it; with no selected ad every touch
     * is swallowed.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (selectedAd == null) {
            return true
        }
        val res = gestureDetector.onTouchEvent(event)
        if (res) {
            with(selectedAd!!) {
                if (LangUtils.isNotEmpty(clickUrl)) {
                    processOpenUrl(clickUrl)
                    return true
                } else if (adLoaded) {
                    isBannerClicked = true
                    return false
                } else {
                    return true
                }
            }
        }
        return false
    }

    private fun updateVisualAd(width: Int, height: Int) {
        val ad = underwriting?.pickTheBestAdSize(context, adType, width)
        val changed = selectedAd != ad
        selectedAd = ad
        // Or-ing keeps a reload that is still pending from an earlier pass instead of clearing it.
        needReload = needReload or changed

        // A 300 by 250 ad gives a ratio of 1.2.
        ratio = if (ad == null) 0f else (
            ad.width.toFloat() / ad.height.toFloat()
        )
    }

    fun setUnderwriting(
        underwriting: Underwriting?,
        adPlacementMetrics: AdPlacementMetrics,
        forceReload: Boolean = false,
    ) {
        this.underwriting = underwriting
        this.underwritingChanged = true
        this.adPlacementMetrics = adPlacementMetrics
        this.forceReload = forceReload
        if (isAttachedToWindow) {
            onChangeUnderwriting()
        }
    }

    fun setOnLoadedListener(listener: Runnable?) {
        onLoadedListener = listener
    }

    private fun onChangeUnderwriting() {
        underwritingChanged = false
        // Uses the current size, which is 0 by 0 before the first layout; requestLayout then
        // re-measures with the real spec.
        updateVisualAd(width, height)
        if (needReload || forceReload) {
            reloadVisual()
        }

        requestLayout()
    }

    private fun reloadVisual() {
        if (forceReload) {
            Log.d(TAG, "forced.")
        }

        // Flags are cleared before the early return, so a missing ad or underwriting does not keep
        // triggering reloads.
        needReload = false
        forceReload = false

        val ad = selectedAd
        val underwriting = underwriting
        if (ad == null || underwriting == null) {
            return
        }
        // The new ad is not loaded until its page finishes, and a tap on the old one is not its click.
        adLoaded = false
        isBannerClicked = false

        Log.i(TAG, "Loading ad: id = ${underwriting.underwritingId}; " +
                "size = ${ad.width}${ad.height}; url = ${ad.visualUrl}")

        val visualUrl = ad.visualUrl
        // visualUrl wins over rawHtml; when both are null nothing is loaded, yet the impression
        // below is still logged.
        if (visualUrl != null) {
            loadUrl(visualUrl)
        } else if (ad.rawHtml != null) {
            Log.d(TAG, "Loading ad: use raw html")
            loadDataWithBaseURL(null, ad.rawHtml!!, "text/html", "UTF-8", null)
        }
        // inRelease does nothing, so a missing ad or metrics object just ends the method without
        // logging.
        val currentAd = selectedAd ?: return inRelease()
        val apm = adPlacementMetrics ?: return inRelease()

        App.ctx()!!.metrics()
            .analytics()
            .underwritingImpression(currentAd.createOpParams(apm))
    }

    /**
     * Click analytics and the tracking call run even when no activity could handle the URL.
     */
    fun processOpenUrl(url: String?) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) }))
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "$e")
        }
        val ad = selectedAd ?: return inRelease()
        val apm = adPlacementMetrics ?: return inRelease()

        App.ctx()!!.metrics().analytics()
            .underwritingClick(ad.createOpParams(apm))
        EntryPointAccessors.fromApplication(
            context,
            UnderwritingWebViewInjections::class.java
        ).sendVastTrackingEventUseCase().invoke(ad.clickTrackingUrl)
    }

    private fun VisualAd.createOpParams(
        adPlacementMetrics: AdPlacementMetrics,
    ): UnderwritingOpParams {
        // Placement falls back to "Underwriting"; position stays null when the placement has no
        // index.
        return UnderwritingOpParams(
            request = extras(),
            placement = adPlacementMetrics.placement ?: "Underwriting",
            position = adPlacementMetrics.index?.toString()
        )
    }

    private fun inRelease(msg: () -> String = { "Check failed" }) {
    }

    /**
     * Because only onSingleTapUp returns true, gestureDetector reports true just for the up event
     * that ends a single tap.
     */
    object SingleTapConfirm : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    private inner class UnderwritingWebViewClient : WebViewClient() {

        override fun onLoadResource(view: WebView, url: String) {
        }

        /**
         * Runs for every finished page, so the listener also fires again after a reload.
         */
        override fun onPageFinished(view: WebView, url: String) {
            adLoaded = true
            onLoadedListener?.run()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Redirects only the first navigation after a tap on a loaded page: the flag is
            // cleared, the WebView stops loading, and the URL is opened outside the view.
            if (adLoaded && isBannerClicked) {
                isBannerClicked = false
                view.stopLoading()
                processOpenUrl(url)
            }
        }
    }

    companion object {

        private val TAG = "UnderwritingWebView"

    }

    /**
     * Resolved from the application through EntryPointAccessors so this view can reach the
     * tracking use case without constructor injection.
     */
    interface UnderwritingWebViewInjections {
        fun sendVastTrackingEventUseCase(): SendVastTrackingEventUseCase
    }

}
