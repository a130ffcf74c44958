/*
 * Adds a page's full-screen view on top of the window's decor view and removes it when the page
 * asks. The shown view and its callback are kept so that hiding can remove the view and report
 * back to the page.
 */
package com.calravel.pma.feature.main.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * Shows a page's full-screen video over the activity's content, and takes it away when the page
 * leaves full screen.
 */
class WebChromeClientWithFullscreen(private val activityContext: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // While a view is already shown, a new request is refused by telling the page its view is
        // hidden at once.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        (activityContext.window.decorView as ViewGroup).addView(
            view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onHideCustomView() {
        // A hide request with nothing shown is ignored.
        val view = customView ?: return
        (activityContext.window.decorView as ViewGroup).removeView(view)
        customView = null
        // The page is told only after the view is removed and the field cleared.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
