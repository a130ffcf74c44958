/*
 * Builds the smaller rows of a station's live list in code, without layout files: a section title
 * with an optional see-more link, a lone see-more link, a category filter, a loading spinner, an
 * underwriting banner and a picture ad. Each holder builds its view tree once in init, and onBind
 * only swaps data and listeners. The filter and loading rows get their view models through
 * entryViewModel, from an owner supplied as a function and called at bind time. Each entry object
 * therefore keeps one view model for as long as that owner's store does.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntry
import com.calravel.commons.recyclerview.lifecycle.pres.ViewEntryViewModel
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.android.widget.HorizontalChipFilterView
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.feature.main.pres.FilterPanelData
import com.calravel.pma.feature.main.pres.FilterPanelViewModel
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.pres.RssLoadingRequest
import com.calravel.pma.feature.main.pres.RssLoadingViewModel
import com.calravel.pma.feature.main.pres.UnderwritingBannerViewData
import com.calravel.pma.feature.main.presenter.StationLayoutRssSeeMoreViewDataProvider
import com.calravel.pma.feature.main.presenter.StationLayoutTitleViewDataProvider
import com.calravel.pma.feature.main.view.UnderwritingView
import com.calravel.pma.feature.main.view.getAdForScreen
import com.calravel.pma.feature.main.view.onClickNavigate
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * Full width and content height, shared by the rows that size themselves.
 */
private fun rowParams() = RecyclerView.LayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)

/**
 * The view model of an entry, one per entry and owner; whoever shows the entry attaches it.
 */
internal inline fun <reified VM : ViewEntryViewModel<T>, T> ViewModelStoreOwner.entryViewModel(entry: ViewEntry<T>): VM =
    ViewModelProvider(this)["${VM::class.java.name}:${System.identityHashCode(entry)}", VM::class.java]
        .also { it.attach(entry) }

/**
 * Click handler from onClickNavigate that leads to the given layout's see-more screen.
 */
private fun seeMoreClick(stationLayout: StationLayout?) = onClickNavigate(stationLayout) {
    StationLayoutRssSeeMoreViewDataProvider.navigationSeeMore(it)
}

/**
 * Turns a text view into the shared see-more link, with fixed text, header text colour and 8 dp
 * padding on every side. It returns the same view, so it chains inside constructor arguments.
 */
private fun TextView.asSeeMoreLink() = apply {
    setText(R.string.station_layout_see_more)
    setTextColor(ContextCompat.getColor(context, R.color.station_layout_header_text))
    val padding = Ui.dp2px(context, 8f)
    setPadding(padding, padding, padding, padding)
}

/**
 * Section header: the title takes all spare width (width 0, weight 1), which pushes the see-more
 * link to the right end.
 */
class TitleHolder(parent: ViewGroup) :
    Holder<LiveItemViewType.TITLE, StationLayoutTitleViewDataProvider.ViewData>(LinearLayout(parent.context)) {

    private val title = TextView(parent.context)
    private val seeMore = TextView(parent.context).asSeeMoreLink()

    init {
        (itemView as LinearLayout).apply {
            layoutParams = rowParams()
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.station_layout_header))
            val padding = Ui.dp2px(context, 8f)
            title.setPadding(padding, padding, padding, padding)
            title.setTextColor(ContextCompat.getColor(context, R.color.station_layout_header_text))
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(seeMore)
        }
    }

    override fun onBind(item: StationLayoutTitleViewDataProvider.ViewData) {
        title.text = item.title
        // When hasMore is false the link is hidden and given a null layout, so a recycled header
        // from a longer section cannot navigate for this one.
        seeMore.setDisplaying(item.hasMore)
        seeMore.setOnClickListener(seeMoreClick(item.stationLayout.takeIf { item.hasMore }))
    }
}

/**
 * A standalone see-more row; its text colour is replaced by the header background colour after
 * asSeeMoreLink.
 */
class SeeMoreHolder(parent: ViewGroup) :
    Holder<LiveItemViewType.RSS_SEE_MORE, StationLayout>(TextView(parent.context).asSeeMoreLink()) {

    init {
        itemView.layoutParams = rowParams()
        (itemView as TextView).setTextColor(ContextCompat.getColor(parent.context, R.color.station_layout_header))
    }

    override fun onBind(item: StationLayout) {
        // Replaced on every bind, because the holder is recycled between layouts.
        itemView.setOnClickListener(seeMoreClick(item))
    }
}

class FilterPanelHolder(parent: ViewGroup, private val owner: () -> ViewModelStoreOwner) :
    Holder<LiveItemViewType.FilterPanel, FilterPanelData>(HorizontalChipFilterView(parent.context)) {

    private val filter = itemView as HorizontalChipFilterView

    init {
        itemView.layoutParams = rowParams()
    }

    override fun onBind(item: FilterPanelData) {
        // entry is the one bind just stored. The key joins the view model class with the entry's
        // identity hash, so the same entry object finds the same view model, while a new but equal
        // entry gets a fresh one.
        val vm: FilterPanelViewModel = owner().entryViewModel(entry)
        // The listener is cleared before the items and checked chip change, so restoring
        // lastCheckedPosition cannot reach the previous listener.
        filter.onItemSelectListener = null
        filter.items = item.criteria
        filter.setChecked(item.lastCheckedPosition, true)
        filter.onItemSelectListener = HorizontalChipFilterView.OnItemSelectedListener { name, position ->
            vm.filter(name, position)
        }
    }
}

class RssLoadingHolder(parent: ViewGroup, private val owner: () -> ViewModelStoreOwner) :
    Holder<LiveItemViewType.RssLoading, RssLoadingRequest>(ProgressBar(parent.context)) {

    init {
        itemView.layoutParams = rowParams()
    }

    override fun onBind(item: RssLoadingRequest) {
        // This only creates and attaches the view model; the spinner itself shows nothing from the
        // request.
        owner().entryViewModel<RssLoadingViewModel, RssLoadingRequest>(entry)
    }
}

class UnderwritingBannerHolder(parent: ViewGroup, private val underwriting: Underwriting?) :
    Holder<LiveItemViewType.UnderwritingBanner, UnderwritingBannerViewData>(UnderwritingView(parent.context)) {

    init {
        // the view fits its ad to the height it is offered: the row offers the banner's height
        val height = underwriting?.getAdForScreen(parent.context, parent.width)?.let { Ui.dp2px(parent.context, it) }
        // With no underwriting, or no ad for this width, the row wraps its content instead.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The holder's own underwriting is shown, and only the placement metrics come from the bound
     * item.
     */
    override fun onBind(item: UnderwritingBannerViewData) {
        (itemView as UnderwritingView).setUnderwriting(underwriting, item.adPlacementMetrics, false)
    }
}

/**
 * A picture ad between news river items; a tap opens its click URL.
 */
class NewsRiverImageAdHolder(parent: ViewGroup, private val width: Int, private val height: Int) :
    Holder<LiveItemViewType.NewsRiverImageAd, VisualAd>(ImageView(parent.context)) {

    private val image = itemView as ImageView

    init {
        // The height keeps the ad's aspect ratio across the screen width. For example, a 320x50 ad
        // on a 1080 px screen gets 1080*50/320 = 168 px with integer division. A width or height
        // of zero or less falls back to wrapping.
        val screenWidth = Ui.getDisplayWidthPixels(parent.context)
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (width > 0 && height > 0) screenWidth * height / width else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.adjustViewBounds = true
    }

    override fun onBind(item: VisualAd) {
        ImageLoader.getInstance().displayImage(item.visualUrl, image)
        val clickUrl = item.clickUrl
        // With no click URL the listener is removed, so a recycled ad does not open the previous
        // ad's link.
        image.setOnClickListener(if (clickUrl == null) null else { v ->
            try {
                v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)))
            } catch (e: Exception) {
                Log.w(TAG, "Cannot open $clickUrl", e)
            }
        })
    }

    companion object {
        private const val TAG = "NewsRiverImageAdHolder"
    }
}
