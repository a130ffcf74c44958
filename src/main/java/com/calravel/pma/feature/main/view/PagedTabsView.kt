/*
 * Shows a horizontally scrolling row of equal-width station tabs, each one display width divided
 * by a per-device tabs-per-page count. setDataAdapter stores the tab adapter and an optional
 * CirclePageIndicator, then notifyDataSetChanged rebuilds every tab view and calls setCurrentItem.
 * setCurrentItem restyles all tabs and posts a runnable that centres the selected tab. Scroll
 * events do two things: they move the indicator to the page for the new offset, and they restart a
 * timer that scrolls back to the selected tab once scrolling has been idle for the autoscroll
 * delay. The indicator gets its page count from an internal PagerAdapter behind a ViewPager that
 * is never added to a layout.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calravel.R
import com.calravel.commons.lang.MathUtils
import com.calravel.commons.lang.Rational
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.android.widget.CirclePageIndicator
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.core.channelconfig.api.ChannelConfig
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.DrawableCache
import com.calravel.utils.UiUtils
import com.calravel.utils.UrlUtils
import java.util.Locale

/**
 * A horizontal bar which divides in some equal parts and acts like usual
 * [HorizontalScrollView].
 */
class PagedTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), ViewTreeObserver.OnScrollChangedListener {

    /**
     * Read from resources; when true, notifyDataSetChanged puts a separator view between adjacent
     * tabs, but none after the last tab.
     */
    private val enabledSeparator = context.resources.getBoolean(R.bool.showStreamTabSeparator)
    /**
     * Holds only the tab views, in adapter order, so indexes match adapter positions even when
     * separators are also children of tabLayout.
     */
    private val tabViews = ArrayList<View>(PRESUMPTIVE_AVERAGE_MAXIMUM_NUMBER_OF_TABS)
    /**
     * Runs once scrolling has been idle for AUTOSCROLL_TIME and brings the selected tab back to
     * the centre; it does nothing if no tabs exist.
     */
    private val autoscrollRunnable = Runnable {
        if (!checkEmptinessAndLogTrace()) scrollToTab(this@PagedTabsView.selectedTabIndex)
    }
    private val cfgProvider: ChannelConfigProvider = Dependencies.get().configurationProvider()

    /**
     * Created on the constructing thread's looper; only the autoscroll timer is posted here, while
     * tab centring goes through the view's own post queue.
     */
    private val handler = Handler()
    private val tabLayout: IcsLinearLayout = IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle, false)
    private var adapter: TabPageAdapter? = null
    private var pageIndicator: CirclePageIndicator? = null
    private var indicatorAdapter: IndicatorAdapter? = null
    private var maxScrollLength = 0

    /**
     * Index into tabViews, or -1 when nothing is selected; setCurrentItem clamps it to the range
     * -1 to tabCount - 1.
     */
    var selectedTabIndex = 0

    /**
     * Set only by validatePageIndicatorScrollParameters and read by validatePageIndicator, so it
     * stays 0 until a page indicator has been configured.
     */
    private var displayWidthPx = 0
    var onTabClickListener: OnTabClickListener? = null
    var onTabSelectListener: OnTabSelectListener? = null
    /**
     * The pending centring runnable; it is kept so a newer scrollToTab can cancel it and so
     * attach/detach can post or remove it again.
     */
    private var tabSelector: Runnable? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact width turns on fill-viewport, so tabs stretch by weight when their total is
        // narrower than the view.
        val lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        isFillViewport = lockedExpanded
        val oldWidth = measuredWidth
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newWidth = measuredWidth
        val changedWidth = lockedExpanded && oldWidth != newWidth
        // After a width change, reselecting the same index recentres that tab for the new width.
        if (changedWidth && tabCount > 0) {
            setCurrentItem(selectedTabIndex)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val localTabSelector = tabSelector
        // A centring request that detach removed, or that was made while detached, is posted again
        // here.
        localTabSelector?.run { post(this) }
        viewTreeObserver.addOnScrollChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tabSelector)
        handler.removeCallbacks(autoscrollRunnable)
        viewTreeObserver.removeOnScrollChangedListener(this)
    }

    // apply PageIndicator only by scrolling
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Only the indicator reacts to the scroll offset; the autoscroll timer is driven by the
        // ViewTreeObserver callback below.
        validatePageIndicator(l)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    // setup auto scroll timer
    override fun onScrollChanged() {
        // Removing before posting keeps a single pending timer, so every scroll change pushes the
        // autoscroll back by the full delay.
        handler.removeCallbacks(autoscrollRunnable)
        handler.postDelayed(autoscrollRunnable, AUTOSCROLL_TIME)
    }

    private fun scrollToTab(position: Int) {
        // -1 means no selection, so there is nothing to centre.
        if (position == -1) return
        val tabView = getTabView(position)
        val localTabSelector = tabSelector
        // Cancels an older centring request so only the latest selection is scrolled to.
        localTabSelector?.let { removeCallbacks(it) }
        tabSelector = Runnable {
            tabView?.let {
                // Centres the tab: with a 1080 px view, a 270 px tab and left at 600, the target
                // is 600 - (1080 - 270) / 2 = 195.
                smoothScrollTo(
                    tabView.left - (width - tabView.width) / 2,
                    0
                )
                tabSelector = null
            }
        }
        post(tabSelector)
    }

    private fun addTab(index: Int) {
        val localAdapter = adapter ?: return

        val text = localAdapter.getPageTitle(index)
        val tabView = inflate(context, R.layout.stream_picker_view, null)
        tabView.isFocusable = true
        tabView.setOnClickListener {
            // A click listener returning true consumes the click; otherwise the click selects this
            // tab.
            if (!performUserClick(index)) switchTab(index)
        }
        val textView = tabView.findViewById<TextView>(R.id.textView)
        val image = tabView.findViewById<ImageView>(R.id.image)

        // A tab shows its title when the adapter gives one and otherwise shows only its image.
        if (text != null) {
            textView.text = text.toString()
            textView.visibility = VISIBLE
            image.visibility = GONE
        } else {
            textView.visibility = GONE
            image.visibility = VISIBLE
        }
        // Every tab gets the same width, the truncated display width per tab, with weight 1 so
        // that fill-viewport can widen tabs.
        tabLayout.addView(tabView, LinearLayout.LayoutParams(calcTabWidth().toInt(), LinearLayout.LayoutParams.MATCH_PARENT, 1.0f))
        tabViews.add(tabView)
    }

    private fun addSeparator() {
        val color = context.getColorCompat(R.color.stream_tab_divider)
        val width = resources.getDimensionPixelSize(R.dimen.streamTabSeparatorWidth)
        val marging = resources.getDimensionPixelSize(R.dimen.streamTabSeparatorTobBottomMarging)
        val separatorView = View(context)
        separatorView.setBackgroundColor(color)
        val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        params.bottomMargin = marging
        params.topMargin = marging
        separatorView.layoutParams = params
        tabLayout.addView(separatorView)
    }

    private fun calcTabWidth(): Rational {
        // Uses the display width rather than the view's own width. For example, a 1080 px display
        // with 4 tabs per page gives 270 px tabs.
        val displayWidth: Int = resources.displayMetrics.widthPixels
        val numPerPage = tabsPerPage
        return Rational(displayWidth, numPerPage)
    }

    private val tabsPerPage: Int
        get() {
            val resources = resources
            val isPortrait: Boolean =
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            // Tablets use separate portrait and landscape counts, while phones use one count for
            // both orientations.
            val tabletXml = if (resources.getBoolean(R.bool.isTablet)) {
                if (isPortrait) R.integer.tabletPortraitNumberOfPickerItems else R.integer.tabletLandscapeNumberOfPickerItems
            } else { //phone
                R.integer.phoneNumberOfPickerItems
            }
            return resources.getInteger(tabletXml)
        }

    /**
     * Use this method to set custom [TabPageAdapter] implementation and
     * optional [CirclePageIndicator] control. The [CirclePageIndicator]
     * is shown or hidden depending on the number of pages.
     *
     * @param adapter custom adapter for controlling of the tab content
     * @param pageIndicator optional circle page indicator shadow view
     */
    fun setDataAdapter(adapter: TabPageAdapter?, pageIndicator: CirclePageIndicator?) {
        this.pageIndicator = pageIndicator
        this.adapter = adapter
        indicatorAdapter = IndicatorAdapter()
        // This ViewPager is never attached to a layout; it exists only to feed page counts from
        // IndicatorAdapter to the indicator.
        val viewPager = ViewPager(getContext())
        viewPager.adapter = indicatorAdapter
        pageIndicator?.run {
            // Consumes every touch, so the indicator only reflects scrolling and cannot be
            // dragged.
            setOnTouchListener { _, _ -> true }
            setViewPager(viewPager)
        }
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        // Rebuilds from scratch, so it must run after any change to the adapter's content.
        tabLayout.removeAllViews()
        tabViews.clear()
        adapter?.let { localAdapter ->
            indicatorAdapter?.let { localIndicatorAdapter ->
                var i = 0
                // Holds the last index, not the size; with an empty adapter it is -1, so no tabs
                // are added and the selection becomes -1.
                val count = localAdapter.count - 1
                while (i <= count) {
                    addTab(i)
                    if (enabledSeparator && (i != count)) addSeparator()
                    i++
                }
                // Keeps the previous selection when it still fits; for example, index 7 becomes 4
                // when the adapter shrinks to 5 items.
                if (selectedTabIndex > count) selectedTabIndex = count
                setCurrentItem(selectedTabIndex)
                requestLayout()
                localIndicatorAdapter.notifyDataSetChanged()
            }
        }
    }

    private val tabCount: Int
        get() = tabViews.size

    /** Sets given item to appear selected. */
    fun setCurrentItem(selectedItemIndex: Int) {
        val size = tabViews.size
        val max = size - 1
        // Out-of-range indexes are logged and then clamped, not rejected.
        if (selectedItemIndex < -1 || selectedItemIndex > max) Log.e(TAG, "There are no such view with such index:$selectedItemIndex; size: $size")
        selectedTabIndex = MathUtils.clamp(selectedItemIndex, -1, max)
        val oldTabIndex = selectedTabIndex

        // Restyles every tab, so the previously selected one loses its highlight.
        for (i in 0..max) {
            updateTabView(i)
        }

        scrollToTab(oldTabIndex)
        // The scroll values depend on the current child count and display width, so they are
        // recomputed after each selection.
        if (pageIndicator != null) validatePageIndicatorScrollParameters()
    }

    private fun updateTabView(pos: Int) {
        adapter?.let {
            val tabView = getTabView(pos)
            // Assumes the adapter is a StreamPickerAdapter; its station supplies the description,
            // colours and icon URLs.
            val stationAdapter = adapter as StreamPickerAdapter
            val station: Station = stationAdapter.get(pos)
            tabView.contentDescription = station.name
            val image = tabView.findViewById<ImageView>(R.id.image)
            val textView = tabView.findViewById<TextView>(R.id.textView)
            val isSelected = pos == selectedTabIndex
            tabView.isSelected = isSelected
            textView.isSelected = isSelected
            val configuration: ChannelConfig = cfgProvider.getChannelConfig(station.id)
            val normalBackground: Int = configuration.stream_picker_background_normal
            val selectedBackground: Int = configuration.stream_picker_background_selected
            tabView.setBackgroundColor(if (isSelected) selectedBackground else normalBackground)
            // Selected and unselected tabs use different icons, so the icon is reloaded whenever
            // the selection changes.
            val imageUrl: String? = if (isSelected) stationAdapter.getActiveIcon(pos) else stationAdapter.getInactiveIcon(pos)
            imageUrl?.let {
                val imageName: String = UrlUtils.getImageName(imageUrl)
                // An icon whose lower-cased file name matches a bundled drawable is used directly;
                // otherwise the bitmap is fetched by URL.
                val imageResourceId = resources.getIdentifier(imageName.lowercase(Locale.ROOT), "drawable", context.packageName)
                if (imageResourceId == 0) {
                    DrawableCache.fetchDrawble(imageUrl) { bitmap ->
                        if ((pos == selectedTabIndex) == isSelected) image.setImageBitmap(bitmap)
                    }
                } else {
                    image.setImageResource(imageResourceId)
                }
            }
        }
    }

    private fun getTabView(i: Int): View {
        return tabViews[i]
    }

    private fun validatePageIndicatorScrollParameters() {
        // Counts every child of tabLayout, separators included.
        val tabCount: Int = tabLayout.childCount
        val tabLayoutWidth: Int = tabCount * calcTabWidth().toInt()
        displayWidthPx = resources.displayMetrics.widthPixels
        maxScrollLength = Math.abs((displayWidthPx - tabLayoutWidth))
    }

    // maps the horizontal scroll offset to the page shown by the indicator
    private fun validatePageIndicator(scrollX: Int) {
        pageIndicator?.run {
            if (getVisibility() == VISIBLE) {
                val displayWidthPx = displayWidthPx
                // reduce the scroll offset by the width of one tab
                val scrollOffsetPx = scrollX - (displayWidthPx / tabsPerPage.toDouble())
                // Worked example: display 1080 px, 4 tabs per page, scrollX 300 gives 300 - 270 =
                // 30, and ceil(30 / 1080) = page 1; any scrollX up to 270 stays on page 0.
                setCurrentItem(Math.ceil(Math.max(scrollOffsetPx, 0.0) / displayWidthPx).toInt())
            }
        }
    }

    private fun switchTab(newSelected: Int) {
        // Reselecting the current tab neither restyles the tabs nor notifies the listener.
        if (selectedTabIndex != newSelected) {
            setCurrentItem(newSelected)
            onTabSelectListener?.onTabSelect(newSelected)
        }
    }

    private fun performUserClick(position: Int): Boolean {
        return onTabClickListener?.onTabClick(position) ?: false
    }

    private fun checkEmptinessAndLogTrace(): Boolean {
        return tabViews.isEmpty()
    }

    // provides the number of pages for the page indicator; only the count is
    // calculated, no page views are created.
    private inner class IndicatorAdapter : PagerAdapter() {

        override fun getCount(): Int {
            // Without an adapter there are no pages, and the visibility update below is skipped.
            if (adapter == null) return 0
            val displayWidthPx = UiUtils.getDisplayWidthPx(context).toInt()
            val tabWidth: Rational = calcTabWidth()
            val layoutWidth: Rational = tabWidth.multiply(adapter?.count ?: 0)
            // Pages are the ceiling of the total tab width over the display width; for example, 6
            // tabs of 270 px on 1080 px give 1620 / 1080 = 1.5, which is 2 pages.
            val numPages = Math.ceil(layoutWidth.divide(displayWidthPx).toDouble()).toInt()
            val shouldShow: Boolean = getResources().getBoolean(R.bool.showStreamPickerIndicator)
            // Shows the indicator only when there is more than one page and the resource flag
            // allows it.
            pageIndicator?.setVisibility(if ((numPages > 1) && shouldShow) VISIBLE else GONE)
            return numPages
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // No page views are ever instantiated, so no view belongs to any page.
            return false
        }
    }

    /** Classes, acting on the tab-clicking event  */
    fun interface OnTabClickListener {
        /** Dispatches on the any user (logical) click on the any tab.  */
        fun onTabClick(position: Int): Boolean
    }

    /** Classes, acting on the tab-selecting event  */
    fun interface OnTabSelectListener {
        /** Dispatches when a different tab gets selected by a click.  */
        fun onTabSelect(position: Int)
    }

    companion object {
        private const val TAG = "PagedTabsView"
        private const val NO_ITEM_SELECTED = -1
        /**
         * Idle time after the last scroll change before the view recentres the selected tab.
         */
        private val AUTOSCROLL_TIME: Long = TimeUtils.seconds(5)
        private val UPDATE_DATA_TIME: Long = TimeUtils.seconds(3)

        /** A subjective average presumptive maximum number of tabs.  */
        private const val PRESUMPTIVE_AVERAGE_MAXIMUM_NUMBER_OF_TABS = 6
    }
}
