/*
 * Builds one tile of a station layout row: a vertical, centred LinearLayout that inflates a
 * thumbnail box with a title, a category and play and stream icons, then sizes and styles it from
 * a StationLayout. The constructor first maps the display style's string value to a corner radius,
 * then runs setupOutline, setupTitle and setupLayout in that order, and each of these reads the
 * radius or the cached views and params. Fit-width styles scale the box to the display width using
 * a screen-size ratio. Other styles derive both sides from fixed height resources. The resulting
 * pixel size stays in bgWidth and bgHeight for callers.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.math.sqrt

import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.ItemRssBoxBinding
import com.calravel.model.ScreenSize
import com.calravel.model.StationLayouts
import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle

/**
 * All configuration happens once in init from stationLayout and nothing runs it again, so a
 * different layout needs a new item.
 */
class RssItem(context: Context, private val stationLayout: StationLayout, private val count: Int) : LinearLayout(context) {
    private val binding: ItemRssBoxBinding
    val categoryTextView: TextView
    val titleTextView: TextView
    val playIconImageView: ImageView
    val streamIconImageView: ImageView
    val thumbnailImageView: ImageView
    val overlayImageView: ImageView
    /**
     * These are cached from the inflated views. The casts assume each view's parent in the item
     * layout is a RelativeLayout and throw ClassCastException otherwise. setupLayout adds rules to
     * these same objects.
     */
    private val titleLayoutParams: RelativeLayout.LayoutParams
    private val playIconLayoutParams: RelativeLayout.LayoutParams
    private val streamIconLayoutParams: RelativeLayout.LayoutParams
    /**
     * This is a corner radius in pixels from getDimension. Zero or less leaves the box unrounded
     * and the title padding untouched.
     */
    private val outlineCornerRadius: Float

    /**
     * This is the pixel size given to the thumbnail container. setupLayout fills it during
     * construction.
     */
    var bgWidth: Int = 0
    var bgHeight: Int = 0

    init {
        // Inflates with this item as the parent, so the bound views are attached to it.
        binding = ItemRssBoxBinding.inflate(LayoutInflater.from(context), this)
        categoryTextView = binding.categoryTextView
        titleTextView = binding.title
        playIconImageView = binding.playIconImageView
        streamIconImageView = binding.streamIconImageView
        thumbnailImageView = binding.thumbImageView
        overlayImageView = binding.overlayImageView

        titleLayoutParams = titleTextView.layoutParams as RelativeLayout.LayoutParams
        playIconLayoutParams = playIconImageView.layoutParams as RelativeLayout.LayoutParams
        streamIconLayoutParams = streamIconImageView.layoutParams as RelativeLayout.LayoutParams
        // This must be set before setupOutline and setupTitle below, because both read it.
        outlineCornerRadius = getOutlineCornerRadiusFromRes(resources, stationLayout.displayStyle.value)

        setGravity(Gravity.CENTER)
        orientation = VERTICAL

        setupOutline()
        setupTitle()
        setupLayout()
    }

    private fun setupOutline() {
        binding.thumbnailContainer.setBackgroundRoundRectOutline(outlineCornerRadius)
    }

    private fun setupTitle() {
        val resources: Resources = context.resources
        val value = TypedValue()

        // With resolve set to true, references are followed. value.float reads the stored float
        // with no unit conversion, unlike getDimension.
        resources.getValue(R.dimen.stationLayoutSegmentTitleShadowRadius, value, true)
        val radius = value.float
        resources.getValue(R.dimen.stationLayoutSegmentTitleShadowX, value, true)
        val x = value.float
        resources.getValue(R.dimen.stationLayoutSegmentTitleShadowY, value, true)
        val y = value.float
        val color = resources.getColor(R.color.station_layout_title_text_shadow)
        titleTextView.setShadowLayer(radius, x, y, color)

        val centerTitle: Boolean = resources.getBoolean(R.bool.stationLayoutSegmentTextCenter)
        if (centerTitle) {
            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL)
        } else {
            titleTextView.setGravity(Gravity.LEFT)
        }

        // With no rounded corner there is nothing to keep clear of, so the padding stays as
        // inflated.
        if (outlineCornerRadius <= 0) {
            return
        }

        // Push the title inward so it stays clear of the rounded corner.
        val currentTitlePaddingLeft = titleTextView.getPaddingLeft()
        val currentTitlePaddingBottom: Int = titleTextView.getPaddingBottom()
        // a and b are how far the radius reaches past the left and bottom padding. If either
        // padding already exceeds the radius, the method returns and the padding is unchanged.
        val a = outlineCornerRadius - currentTitlePaddingLeft
        val b = outlineCornerRadius - currentTitlePaddingBottom

        if (a < 0 || b < 0) {
            return
        }
        // Example: a radius of 20 with left and bottom padding of 4 gives a = b = 16, h ≈ 22.63
        // and offset ≈ 2.63. With padding of 10, h ≈ 14.14 is below the radius and the method
        // returns.
        val h = hypotenuse(b, a)
        val offset: Float = h - outlineCornerRadius
        if (offset < 0) {
            return
        }

        // This adds 3dp of extra left padding, but only when the offset path is reached.
        val startPadding: Int = (3 * resources.getDisplayMetrics().density).toInt()
        // Dividing by 1.41 splits the diagonal offset into equal horizontal and vertical parts. In
        // the example, 2.63 / 1.41 truncates to 1 px, so at density 2 the left padding becomes 4 +
        // 1 + 6 = 11 and the bottom becomes 4 + 1 = 5.
        val offsetPx: Int = (offset / 1.41f).toInt()
        titleTextView.setPadding(
            currentTitlePaddingLeft + offsetPx + startPadding,
            titleTextView.getPaddingTop(),
            titleTextView.getPaddingRight(),
            currentTitlePaddingBottom + offsetPx
        )
    }

    private fun hypotenuse(a: Float, b: Float): Float {
        return sqrt((a * a + b * b).toDouble()).toFloat()
    }

    private fun setupLayout() {
        val displayStyle: DisplayStyle = stationLayout.displayStyle

        // This uses the whole display width, not the width of whatever parent this item ends up
        // in.
        val parentWidth: Int = Ui.getDisplayWidthPixels(context)
        val bgWidth: Int = resolveWidth(context, stationLayout, parentWidth, count)
        val bgHeight: Int = resolveHeight(stationLayout, parentWidth)

        // The local vals shadow the properties, so the explicit this is needed.
        this.bgWidth = bgWidth
        this.bgHeight = bgHeight

        // The container's existing params are changed in place, during construction and before the
        // first layout pass.
        binding.thumbnailContainer.getLayoutParams().width = bgWidth
        binding.thumbnailContainer.getLayoutParams().height = bgHeight
        // Small rectangular tiles limit the title to half the box width.
        if (displayStyle.isRect() && displayStyle.displayStyle.size == StationLayoutDisplayStyle.RelativeSize.SMALL) {
            titleLayoutParams.width = bgWidth / 2
        }

        // Rules added here stay for the life of the item. TOP and BOTTOM mirror each other: the
        // title goes at one edge, the play icon sits next to it and the stream icon takes the
        // opposite right corner.
        when (stationLayout.textOverlayPosition) {
            StationLayout.TextOverlayPosition.TOP -> {
                playIconLayoutParams.addRule(RelativeLayout.BELOW, R.id.title)
                streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }

            StationLayout.TextOverlayPosition.BOTTOM -> {
                playIconLayoutParams.addRule(RelativeLayout.ABOVE, R.id.title)
                streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            // With no title, the play icon gets no positioning rule and only the stream icon is
            // placed, at the top right.
            StationLayout.TextOverlayPosition.NONE -> {
                streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                streamIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                titleTextView.setVisibility(GONE)
            }

            else -> {}
        }

        thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Reassigning the title's params makes the view pick up the width and rule changes made
        // above. The icon params are only changed in place.
        titleTextView.layoutParams = titleLayoutParams
    }

    companion object {
        /**
         * This is the gap in dp that resolveWidth keeps on each side of a fit-width tile.
         */
        const val ITEM_SPACING_DP: Float = 10.0f

        private const val TAG: String = "RssItem"
        /**
         * The alpha is zero, so the rounded background draws nothing visible and only gives the
         * view a rounded outline to clip to.
         */
        private val outlineColor: Int = Color.parseColor("#00FFFFFF")

        fun create(context: Context, stationLayout: StationLayout, count: Int): RssItem {
            return RssItem(context, stationLayout, count)
        }

        /**
         * A radius of zero or less returns early, and the view keeps whatever background it
         * already has.
         */
        fun View.setBackgroundRoundRectOutline(radius: Float, color: Int = outlineColor) {
            if (radius <= 0) {
                return
            }

            // There are eight values, an x and a y radius for each of the four corners, and all
            // are equal here.
            val radii = FloatArray(8)
            for (i in radii.indices) {
                radii[i] = radius
            }

            // Null inset and inner radii make a solid rounded rectangle.
            val shape = RoundRectShape(radii, null, null)
            val drawable = ShapeDrawable(shape)
            drawable.paint.setColor(color)
            background = drawable
            // Content such as the thumbnail is clipped to the rounded outline of this background.
            clipToOutline = true
        }

        /**
         * Each style string maps to its own corner-radius dimension. Null or any unlisted string
         * falls back to the generic radius. getDimension returns pixels for the current density.
         */
        fun getOutlineCornerRadiusFromRes(resources: Resources, value: String?): Float {
            val id = when (value) {
                "largeFitWidth" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLargeFitWidth
                "medFitWidth" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMediumFitWidth
                "small16x9" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmall16x9
                "small9x16" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmall9x16
                "smallRect" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmallRect
                "large2x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLarge2x3
                "large4x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLarge4x3
                "largeBox" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLargeBox
                "med2x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMedium2x3
                "med4x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMedium4x3
                "medBox" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMediumBox
                "small2x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmall2x3
                "small4x3" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmall4x3
                "smallBox" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmallBox
                "large16x9" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLarge16x9
                "large9x16" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLarge9x16
                "largeRect" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusLargeRect
                "med16x9" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMedium16x9
                "med9x16" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMedium9x16
                "medRect" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusMediumRect
                "smallFitWidth" -> R.dimen.stationLayoutSegmentOutlineCornerRadiusSmallFitWidth
                else -> R.dimen.stationLayoutSegmentOutlineCornerRadius
            }
            return resources.getDimension(id)
        }

        /**
         * Picks the fit-width path or the fixed dimension by style, and the float result is
         * truncated to whole pixels.
         */
        fun resolveHeight(stationLayout: StationLayout, parentWidth: Int): Int {
            val displayStyle: DisplayStyle = stationLayout.displayStyle
            val height: Float = if (displayStyle.isFitWidth()) {
                val screenSizeStr: String? = stationLayout.screenSize
                // A null or empty screenSize on the layout falls back to the device's own value,
                // read through the application context. The !! throws if that context is null.
                val screenSize: ScreenSize = if (screenSizeStr.isNullOrEmpty()) ScreenSize.getSystemValue(
                    App.ctx()!!
                ) else ScreenSize.parse(
                    screenSizeStr
                )
                resolveHeightForFitWidthStyle(displayStyle, screenSize, parentWidth)
            } else {
                resolveHeightForFixedSize(displayStyle)
            }
            return height.toInt()
        }

        /**
         * A fit-width tile spans the given width minus ITEM_SPACING_DP on each side, so 1080 px
         * with 30 px spacing gives 1020. Other styles derive their width from their fixed height.
         */
        private fun resolveWidth(context: Context, stationLayout: StationLayout, parentWidth: Int, count: Int): Int {
            val itemSpacingPx: Int = Ui.dp2px(context, ITEM_SPACING_DP)
            val displayStyle: DisplayStyle = stationLayout.displayStyle
            if (displayStyle.isFitWidth()) {
                return parentWidth - itemSpacingPx * 2
            } else {
                return resolveWidthForFixedSize(displayStyle).toInt()
            }
        }

        private fun resolveWidthForFitWidthStyle(parentWidth: Int, count: Int, spacingDp: Int): Float {
            return parentWidth - (spacingDp * (count + 1)).toFloat() / count
        }

        /**
         * The width always follows from the fixed height, so the two stay in the style's
         * proportion.
         */
        fun resolveWidthForFixedSize(displayStyle: DisplayStyle): Float {
            val imageHeight: Float = resolveHeightForFixedSize(displayStyle)
            var aspectRatio: StationLayoutDisplayStyle.AspectRatio? = displayStyle.displayStyle.aspectRatio
            // UNKNOWN is treated as having no ratio, which sends it to the fallback branch.
            if (aspectRatio == StationLayoutDisplayStyle.AspectRatio.UNKNOWN) {
                aspectRatio = null
            }
            return if (aspectRatio != null) {
                aspectRatio.applyToHeightSafe(imageHeight)
            } else {
                // Without a known ratio, StationLayouts supplies a size for the style, and
                // calcWidthByHeight combines that size with the height.
                calcWidthByHeight(
                    with(StationLayouts) { displayStyle.resolveSizeForUnknownAspect() },
                    imageHeight
                )
            }
        }

        /**
         * Fit-width values map to the box sizes here. Any unlisted value gets the medium rectangle
         * height.
         */
        private fun resolveHeightForFixedSize(displayStyle: DisplayStyle): Float {
            val res = Ctx.res()
            return when (displayStyle.value) {
                "largeFitWidth" -> res.getDimension(R.dimen.big_box_size)
                "medFitWidth" -> res.getDimension(R.dimen.medium_box_size)
                "smallFitWidth" -> res.getDimension(R.dimen.small_box_size)
                "largeBox" -> res.getDimension(R.dimen.big_box_size)
                "medBox" -> res.getDimension(R.dimen.medium_box_size)
                "smallBox" -> res.getDimension(R.dimen.small_box_size)
                "large2x3" -> res.getDimension(R.dimen.big_2x3_height)
                "large4x3" -> res.getDimension(R.dimen.big_4x3_height)
                "largeRect" -> res.getDimension(R.dimen.big_rect_height)
                "large16x9" -> res.getDimension(R.dimen.big_16x9_height)
                "large9x16" -> res.getDimension(R.dimen.big_9x16_height)
                "med2x3" -> res.getDimension(R.dimen.medium_2x3_height)
                "med4x3" -> res.getDimension(R.dimen.medium_4x3_height)
                "medRect" -> res.getDimension(R.dimen.medium_rect_height)
                "med16x9" -> res.getDimension(R.dimen.medium_16x9_height)
                "med9x16" -> res.getDimension(R.dimen.medium_9x16_height)
                "small2x3" -> res.getDimension(R.dimen.small_2x3_height)
                "small4x3" -> res.getDimension(R.dimen.small_4x3_height)
                "smallRect" -> res.getDimension(R.dimen.small_rect_height)
                "small16x9" -> res.getDimension(R.dimen.small_16x9_height)
                "small9x16" -> res.getDimension(R.dimen.small_9x16_height)
                else -> res.getDimension(R.dimen.medium_rect_height)
            }
        }

        private fun resolveHeightForFitWidthStyle(
            displayStyle: DisplayStyle,
            screenSize: ScreenSize,
            parentWidth: Int
        ): Float {
            // This throws IllegalArgumentException for other styles, but resolveHeight only calls
            // it for fit-width ones.
            require(displayStyle.isFitWidth()) { "Display style should be any of FitWidth" }
            // Example: a MEDIUM screen (1024) and a LARGE size (200) give a ratio of 5.12. With
            // parentWidth 1080 and 60 px of padding, the height is 1020 / 5.12 ≈ 199.2, which
            // resolveHeight truncates to 199.
            val ar: Float = getFitWidthAspectRatio(displayStyle, screenSize)
            // 20dp matches the two 10dp gaps that resolveWidth takes off, so the height comes from
            // the same width the box gets.
            val horizontalPadding: Int = Ui.dp2px(App.ctx(), 20f)
            val width: Int = parentWidth - horizontalPadding
            return width / ar
        }

        private fun getFitWidthAspectRatio(displayStyle: DisplayStyle, screenSize: ScreenSize): Float {
            return relativeWidth(screenSize) / relativeHeight(displayStyle)
        }

        private fun relativeWidth(screenSize: ScreenSize): Float {
            // The when has no else, so adding a ScreenSize value won't compile until that value
            // gets a width here.
            return when (screenSize) {
                ScreenSize.SMALL -> 640f
                ScreenSize.MEDIUM -> 1024f
                ScreenSize.LARGE -> 1536f
                ScreenSize.XLARGE -> 2048f
            }
        }

        /**
         * An unrecognised size logs a warning and falls back to the SMALL value.
         */
        private fun relativeHeight(displayStyle: DisplayStyle): Float {
            val size: StationLayoutDisplayStyle.RelativeSize = displayStyle.displayStyle.size
            return when (size) {
                StationLayoutDisplayStyle.RelativeSize.SMALL -> 100f
                StationLayoutDisplayStyle.RelativeSize.MEDIUM -> 150f
                StationLayoutDisplayStyle.RelativeSize.LARGE -> 200f
                else -> {
                    Log.w(TAG, "Unknown display-style.size: " + size)
                    100f
                }
            }
        }
    }
}
