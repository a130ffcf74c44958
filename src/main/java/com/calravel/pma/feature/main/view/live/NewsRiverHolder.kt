/*
 * Shows one news river item. Its arrangement is fixed when the holder is created by the style
 * passed in. init builds the picture and text column once, and onBind only fills in the texts, the
 * picture and the click. The airing state is checked when the item is tapped, not when it is
 * bound. A blocked item shows a toast, and any other item opens through handleSegmentClick with
 * the holder's station layout.
 */
package com.calravel.pma.feature.main.view.live

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.core.navigation.handleSegmentClick
import com.calravel.pma.feature.main.interactor.AiringState
import com.calravel.pma.feature.main.pres.LiveItemViewType
import com.calravel.pma.feature.main.view.NewsRiverItemStyle
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * One item of a news river: a wide picture above the text, a thumbnail beside it, or text only.
 * Items not airing now (by their start and end) don't open.
 */
class NewsRiverHolder(
    parent: ViewGroup,
    private val style: NewsRiverItemStyle,
    private val stationLayout: StationLayout
) : Holder<LiveItemViewType.NewsRiver, SegmentShortInfo>(LinearLayout(parent.context)) {

    private val context = parent.context
    private val image = ImageView(context)
    private val title = TextView(context)
    private val summary = TextView(context)
    private val date = TextView(context)

    init {
        val padding = Ui.dp2px(context, 10f)
        // Title, summary and date stack in one padded column, which every style reuses.
        val text = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(title)
            addView(summary)
            addView(date)
        }
        title.setTypeface(title.typeface, Typeface.BOLD)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        (itemView as LinearLayout).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The style is read only here, so a holder keeps a single arrangement for its whole
            // life.
            when (style) {
                NewsRiverItemStyle.LARGE_IMAGE -> {
                    orientation = LinearLayout.VERTICAL
                    addView(image, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Ui.getDisplayWidthPixels(context) * 9 / 16
                    ))
                    addView(text)
                }
                NewsRiverItemStyle.THUMBNAIL -> {
                    orientation = LinearLayout.HORIZONTAL
                    // A square 96 dp thumbnail with no right margin, because the text column's own
                    // padding makes the gap. The text takes the remaining width by weight.
                    val side = Ui.dp2px(context, 96f)
                    addView(image, LinearLayout.LayoutParams(side, side).apply {
                        setMargins(padding, padding, 0, padding)
                    })
                    addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                }
                NewsRiverItemStyle.TEXT_ONLY -> {
                    orientation = LinearLayout.VERTICAL
                    addView(text)
                }
            }
        }
    }

    override fun onBind(item: SegmentShortInfo) {
        title.text = item.title
        summary.text = item.summary
        // A null or empty summary or date hides its view instead of leaving a blank line.
        summary.setDisplaying(!item.summary.isNullOrEmpty())
        date.text = item.dateText
        date.setDisplaying(!item.dateText.isNullOrEmpty())
        // Text-only rows never add the image view to their tree, so no picture is loaded for them.
        if (style != NewsRiverItemStyle.TEXT_ONLY) {
            ImageLoader.getInstance().displayImage(item.imageUrl, image)
        }
        itemView.setOnClickListener { v ->
            val state = with(AiringState) { item.airingState() }
            // A null airing state still opens the item; only a known state other than ACTIVE shows
            // the toast.
            if (state != null && state != AiringState.ACTIVE) {
                App.toast(R.string.river_card_not_enabled_message)
            } else {
                handleSegmentClick(v.context, stationLayout, item)
            }
        }
    }
}
