/*
 * Shows a show's detail screen (header image, title, expandable description, social links, season
 * picker and paged thumbnail galleries) as the view that the injected ShowScreen.Presenter drives.
 * onCreate reads the launch Arguments from the intent and asks the presenter to load the show. The
 * presenter then calls back setTitle, setHeader, setSeasons, connectGallery and the other view
 * methods to fill the layout. Each gallery uses a GridAdapter that can end in a load-more cell;
 * when that cell attaches, OnMoreLookup removes itself and requests the next page, and
 * refreshGallery arms it again. Taps on thumbnails, the header or a season go back to the
 * presenter, which may answer with gotoVideo.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.common.base.Strings
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.android.view.setVisibility
import com.calravel.pma.common.functional.leftOrNull
import com.calravel.pma.common.functional.rightOrNull
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Link
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.core.resizer.Resizer
import com.calravel.pma.core.resizer.Size
import com.calravel.pma.element.pbsmm.logic.ViewInfo
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen.Gallery
import com.calravel.pma.feature.share.view.ShareUtils
import com.calravel.pma.pmaIntent
import com.calravel.utils.UiUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize
import javax.inject.Inject

/**
 * Hilt injects fields during super.onCreate, so mPresenter must not be used before that call in
 * onCreate.
 */
@AndroidEntryPoint 
class ShowActivity : Hilt_ShowActivity(), ShowScreen.View {
    
    /**
     * Set by enableChildSecurity; gotoVideo passes its negation to the player as childSecurity.
     */
    private var mForKids: Boolean = false
    
    @Inject
    internal lateinit var mPresenter: ShowScreen.Presenter
    
    /**
     * Kept so the season dialog can call loadRecent when its first entry is picked.
     */
    private var mShowId: String? = null
    /**
     * Last title given to setTitle, used as the player's collection and parent name and in share
     * text; null until the presenter sets it.
     */
    private var mShowTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already in place for anything
        // super.onCreate does with it.
        isChildSecurityCheckEnabled = false
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the activity; returning here skips layout and
        // loading.
        if (isFinishing) {
            return
        }
        // Lets the content lay out behind the status bar so the header image sits under the
        // toolbar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = 0x00000000

        // Must come before loadShow, because the presenter callbacks write into views looked up by
        // id in this layout.
        setContentView(R.layout.pbs__activity_show)

        val headerToolbar = findViewById<Toolbar>(R.id.header_toolbar)

        // Lazy property; the first access throws IllegalStateException if the intent carries no
        // Arguments.
        val arguments = arguments
        val showId = arguments.showId
        val showTitlePreloaded = arguments.showTitlePreloaded
        mShowId = showId
        mPresenter.loadShow(showId)

        val header = findViewById<View>(R.id.header)
        // The preloaded title only serves as an accessibility description; the visible title comes
        // later through setTitle.
        header.contentDescription = showTitlePreloaded
        headerToolbar.contentDescription = showTitlePreloaded

        setSupportActionBar(headerToolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // The action bar title is cleared because the show title is drawn inside the layout by
            // setTitle.
            actionBar.setTitle(null as CharSequence?)
        }

        // Toggles the description between expanded and collapsed states
        val moreListener = object : View.OnClickListener {
            // Expands to 10 lines and swaps in the collapser, so the next tap on the same button
            // collapses again.
            override fun onClick(v: View) {
                val tvDescr = Ui.find<View, TextView>(
                    findViewById<View>(R.id.show),
                    R.id.description
                ) as TextView
                tvDescr.maxLines = 10
                v.setOnClickListener(collapser)
                val btnRead = v as Button
                btnRead.text = getString(R.string.pbs__show_activity_read_less)
            }

            // The collapser re-installs the outer listener through this, so the two listeners
            // alternate on the button without limit.
            val collapser: View.OnClickListener = View.OnClickListener { v ->
                val tvDescr = Ui.find<View, TextView>(
                    findViewById<View>(R.id.show),
                    R.id.description
                ) as TextView
                tvDescr.maxLines = 2
                v.setOnClickListener(this)
                val btnRead = v as Button
                btnRead.text = getString(R.string.pbs__show_activity_read_more)
            }
        }
        val btnRead = findViewById<View>(R.id.read_more)
        btnRead.setOnClickListener(moreListener)

        // Local helper used once: on narrow screens the season selector label is replaced with a
        // short string.
        class ToolbarExtra {

            fun check() {
                val dm = Ctx.res().displayMetrics
                val screenWidth = UiUtils.px2dp(dm.widthPixels)
                // For example, a width that converts to 320 dp gets the short label, while 360 dp
                // keeps the long one.
                if (screenWidth >= 350) {
                    return
                }
                val seasonsFrame = findViewById<FrameLayout>(R.id.season_select)
                // Relies on the first child of the season frame being its TextView label.
                val seasonTv = seasonsFrame.getChildAt(0) as TextView
                seasonTv.text = getString(R.string.pbs__show_activity_select_season_short)
            }
        }

        ToolbarExtra().check()
    }

    override fun setTitle(cs: String) {
        mShowTitle = cs
        Ui.setText(findViewById(R.id.show), R.id.title, cs)
    }

    override fun setDescription(cs: CharSequence) {
        // The description arrives as HTML and is rendered in compact mode before being shown.
        val text = Html.fromHtml(cs.toString(), Html.FROM_HTML_MODE_COMPACT)
        Ui.setText(findViewById(R.id.show), R.id.description, text)
    }

    /**
     * The header is tappable, and the overlay and info wrapper are shown, only when info.id is
     * non-null. The passport badge follows info.passport on its own.
     */
    override fun setHeader(info: ViewInfo) {
        val hasId = info.id != null
        val headerImageContainer = findViewById<View>(R.id.header_image_container)
        val wrapper = Ui.find<View, View>(headerImageContainer, R.id.info)
        val onClickListener = View.OnClickListener {
            // The listener is attached only when hasId holds, so id is non-null whenever it runs.
            mPresenter.selectAsset(info.id!!)
        }
        headerImageContainer.setOnClickListener(if (hasId) onClickListener else null)

        val overlay = headerImageContainer.findViewById<View>(R.id.overlay)
        overlay.setDisplaying(hasId)

        val passport = headerImageContainer.findViewById<View>(R.id.passport)
        passport.setVisibility(info.passport)

        wrapper.setDisplaying(hasId)

        if (hasId) {
            Ui.setText(wrapper, R.id.title, info.title)
            Ui.setText(wrapper, R.id.subtitle, info.subtitle)
        }

        val image = info.image
        val ratio = Size.Ratio16x9
        // Asks for a 16:9 resized image URI, the same ratio the gallery thumbnails use.
        val uri = Resizer.createResizerUriOrNull(image, ratio)
        val imageView = findViewById<ImageView>(R.id.image)
        ImageLoader.getInstance().displayImage(uri, imageView)
    }

    override fun setLinks(links: List<Link>, showName: String) {
        val stayConnected = findViewById<View>(R.id.stay_connected)
        val linksCont =  Ui.find<View, ViewGroup>(stayConnected, R.id.stay_connected_links)

        // The section is hidden when there are no links, but its title is still filled with the
        // show name.
        stayConnected.setDisplaying(LangUtils.isNotEmpty(links))
        Ui.setText(
            stayConnected,
            R.id.stay_connected_title,
            Ui.fromHtml(this.getString(R.string.stay_connected_1s, showName))
        )

        // Clearing first keeps repeated calls from stacking duplicate buttons.
        linksCont.removeAllViews()

        for (l in links) {
            linksCont.addView(createLinkButton(l, linksCont))
        }
    }

    /**
     * An empty list hides the selector frame, the season title and the whole controls block;
     * otherwise showSeasonsControls builds them.
     */
    override fun setSeasons(seasons: List<ViewInfo>, seasonIndex: Int) {
        if (seasons.isEmpty()) {
            val seasonsFrame = findViewById<View>(R.id.season_select)
            val seasonTv = findViewById<TextView>(R.id.season_title)

            seasonsFrame.setDisplaying(false)
            seasonTv.setDisplaying(false)

            val extraLayout = findViewById<View>(R.id.seasons_control)
            extraLayout.setDisplaying(false)
        } else {
            showSeasonsControls(seasons, seasonIndex)
        }
    }

    private fun createLinkButton(link: Link, root: ViewGroup?): View {
        // Inflated against root for layout params but not attached; setLinks adds the returned
        // view itself.
        val btn = LayoutInflater.from(this)
            .inflate(R.layout.pbs__layout_stay_connected_btn, root, false) as ImageButton
        // Each button opens its link URL with an ACTION_VIEW intent.
        btn.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(link.url())
                )
            )
        }
        // Maps the link profile to an icon; any profile not listed gets the generic website icon.
        when (link.profile()) {
            Link.Profile.facebook -> btn.setImageResource(R.drawable.app_ic_facebook)
            Link.Profile.twitter -> btn.setImageResource(R.drawable.app_ic_twitter)
            Link.Profile.instagram -> btn.setImageResource(R.drawable.app_ic_instagram)
            Link.Profile.pinterest -> btn.setImageResource(R.drawable.app_ic_pinterest)
            Link.Profile.producer -> {
                // For producer links, a substring check on the URL picks which of two producer
                // icons to use.
                val resId =
                    if (link.url().contains("pbskid")) R.drawable.app_ic_pbskids else R.drawable.app_ic_pbs
                btn.setImageResource(resId)
            }
            Link.Profile.tumblr -> btn.setImageResource(R.drawable.app_ic_tumblr)
            else -> btn.setImageResource(R.drawable.menu_fullwebsite_icon)
        }
        return btn
    }

    private fun showSeasonsControls(seasons: List<ViewInfo>, seasonIdx: Int) {
        val thisCtx = this

        // seasonIdx must be a valid index into seasons, or this throws IndexOutOfBoundsException.
        val first = seasons[seasonIdx]

        val seasonsFrame = findViewById<View>(R.id.season_select)
        val seasonTv = findViewById<TextView>(R.id.season_title)

        val extraLayout = findViewById<View>(R.id.seasons_control)
        extraLayout.setDisplaying(true)

        // The picker frame is visible only when there is more than one season; a single season
        // still shows its title.
        seasonsFrame.setVisibility(seasons.size > 1)
        seasonTv.setDisplaying(true)

        // ArrayAdapter renders each ViewInfo with its toString into simple_list_item_1.
        val adapter = ArrayAdapter(
            thisCtx,
            android.R.layout.simple_list_item_1,
            seasons
        )

        // Entry 0 reloads recent content by show id, and any other entry selects that season by
        // its id. For example, tapping index 2 calls selectSeason(seasons[2].id) and shows
        // seasons[2].title.
        val l =  { dialog: DialogInterface, which: Int ->
            val seasonInfo = adapter.getItem(which)

            // The first entry stands for the most recent content
            if (which == 0) {
                mPresenter.loadRecent(mShowId!!)
            } else {
                mPresenter.selectSeason(seasonInfo!!.id!!)
            }
            seasonTv.text = seasonInfo!!.title

            dialog.dismiss()
            Unit
        }

        // The dialog is built once per call, with seasonIdx checked at first; later taps move the
        // check inside the same dialog.
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.pbs__show_activity_select_season))
            .setSingleChoiceItems(adapter, seasonIdx, l)
            .create()

        seasonTv.text = first.title

        // Each call replaces the listener, so only the newest dialog can be shown.
        seasonsFrame.setOnClickListener { _ -> dialog.show() }
    }

    /**
     * Routes each gallery to its own panel and header; EXTRAS and SHOW_EXTRAS share a title string
     * but fill different panels.
     */
    override fun connectGallery(
        gallery: Gallery,
        infos: List<ViewInfo>,
        hasMore: Boolean
    ) {
        when (gallery) {
            Gallery.EPISODES -> populate(
                gallery,
                findViewById(R.id.episodes),
                getString(R.string.pbs__show_activity_episodes),
                infos,
                hasMore
            )

            Gallery.EXTRAS -> populate(
                gallery,
                findViewById(R.id.clips),
                getString(R.string.pbs__show_activity_extras),
                infos,
                hasMore
            )

            Gallery.SPECIALS -> populate(
                gallery,
                findViewById(R.id.specials),
                getString(R.string.pbs__show_activity_specials),
                infos,
                hasMore
            )

            Gallery.SHOW_EXTRAS -> populate(
                gallery,
                findViewById(R.id.show_extras),
                getString(R.string.pbs__show_activity_extras),
                infos,
                hasMore
            )
        }
    }

    /**
     * Expects connectGallery to have already set a GridAdapter on that panel's grid.
     */
    override fun refreshGallery(gallery: Gallery, hasMore: Boolean) {
        when (gallery) {
            Gallery.EPISODES -> refresh(findViewById(R.id.episodes), hasMore)

            Gallery.EXTRAS -> refresh(findViewById(R.id.clips), hasMore)

            Gallery.SPECIALS -> refresh(findViewById(R.id.specials), hasMore)

            Gallery.SHOW_EXTRAS -> refresh(findViewById(R.id.show_extras), hasMore)
        }
    }

    override fun gotoVideo(info: ViewInfo) {
        // Throws IllegalStateException when info.video is null. Otherwise the right side holds a
        // playable source and the left side an invalid one.
        val videoSources = checkNotNull(info.video)
        val validSource = videoSources.rightOrNull()
        if (validSource != null) {
            // Null values are dropped before handing the map over, and the rest are turned into
            // strings; a null slug is left out rather than sent as text.
            val metaData: Map<String, Any?> = buildMap {
                put("METADATA_KEY_AD_INDEX", null)
                put("METADATA_KEY_AD_LAYOUT", null)
                put("METADATA_KEY_PBS_ASSET_SLUG", info.slug)
                put("METADATA_KEY_PBS_ASSET_TITLE", info.title)
                put("METADATA_KEY_PBS_SHOW_SLUG", info.showSlug)
                put("METADATA_KEY_PBS_SHOW_TITLE", info.showTitle)
            }
            VideoPlayerActivity.Arguments().apply {
                imageUrl = info.image
                description = info.description
                videoUrl = validSource.url
                videoUrlForCast = validSource.urlForCast
                videoTitle = info.title
                videoCollection = mShowTitle
                videoSubtitle = info.subtitle
                chapters = info.chapters
                shareUrl = info.webPage
                parentName = mShowTitle
                // Child security in the player is on exactly when this screen was not put in kids
                // mode.
                childSecurity = !mForKids
                adTagUri = info.adTagUrl
                metadata = metaData.filterValues { it != null }.mapValues { "${it.value}" }
                // The metrics from the launch arguments are passed through to the player
                // unchanged.
                metrics = this@ShowActivity.arguments.metrics
            }.startWithPassportCheck(this, info.passport)
        } else {
            val invalidSource = checkNotNull(videoSources.leftOrNull())
            // When there is no playable source, the invalid source goes to the backup video
            // screen.
            PbsVideoBackupActivity.start(this, invalidSource)
        }
    }

    /**
     * Hides the panel when items is empty, replaces any previous adapter with a new GridAdapter,
     * then arms or disarms the load-more listener.
     */
    private fun populate(
        gallery: Gallery,
        panel: View,
        title: CharSequence,
        items: List<ViewInfo>,
        hasMore: Boolean
    ) {
        val headerTv = Ui.find<View, View>(panel, R.id.title) as TextView
        val grid = Ui.find<View, View>(panel, R.id.grid) as RecyclerView

        panel.setDisplaying(LangUtils.isNotEmpty(items))

        headerTv.text = title

        grid.setAdapter(GridAdapter(gallery, items, hasMore))

        setupOnMoreLookup(hasMore, grid)
    }

    private fun refresh(panel: View, hasMore: Boolean) {
        val grid = Ui.find<View, View>(panel, R.id.grid) as RecyclerView
        // Expects the grid's adapter to be a GridAdapter set earlier by populate.
        val adapter = (grid.getAdapter() as GridAdapter?)!!
        adapter.setHasMore(hasMore)
        // Uses a full refresh because the item count changes by one when the load-more cell
        // appears or goes away.
        adapter.notifyDataSetChanged()

        setupOnMoreLookup(hasMore, grid)
    }

    /**
     * Removing first ensures the single shared listener is never registered twice on the same
     * grid; it is re-added only while hasMore holds.
     */
    private fun setupOnMoreLookup(hasMore: Boolean, recycler: RecyclerView?) {
        recycler!!.removeOnChildAttachStateChangeListener(mOnMoreLookup)
        if (hasMore) {
            recycler.addOnChildAttachStateChangeListener(mOnMoreLookup)
        }
    }

    /**
     * On API 33 and up the typed getParcelable is used, older versions use the untyped call.
     * Missing extras or a missing parcel both end in the exception.
     */
    private val arguments: Arguments by lazy {
        intent.extras?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable(
                    "com.calravel.pra.wvpb.LAUNCH_ARGS",
                    Arguments::class.java
                )
            } else {
                bundle.getParcelable<Arguments>("com.calravel.pra.wvpb.LAUNCH_ARGS")
            }
        } ?: throw IllegalStateException("Activity doesn't have any launching arguments")
    }

    /**
     * Parcelled by starter and read back by the arguments property; only showId is required.
     */
    @Parcelize
    data class Arguments constructor(
        val showId: String,
        val showTitlePreloaded: String?,
        val metrics: MetricsBundle? = null
    ) : Parcelable

    /**
     * Station metrics passed to the player; the defaults are 0 and an empty name.
     */
    @Parcelize
    class MetricsBundle constructor(
        val stationId: Int = 0,
        val stationName: String = ""
    ) : Parcelable {
        companion object {
            @JvmStatic
            fun create(stationId: Int, stationName: String) =
                MetricsBundle(stationId, stationName)

            internal fun from(station: Station) = MetricsBundle(
                stationId = station.id,
                stationName = station.name
            )
        }
    }

    /**
     * A single listener instance serves every gallery; it finds the gallery from the adapter of
     * the grid it fires on.
     */
    private val mOnMoreLookup: OnChildAttachStateChangeListener = OnMoreLookup()

    // Requests the next page once the "load more" item becomes visible
    private inner class OnMoreLookup : OnChildAttachStateChangeListener {
        // Only load-more views carry this tag (set in onCreateViewHolder). The listener detaches
        // itself before calling loadMore, so later attach events do not request the same page
        // again until refreshGallery re-arms it.
        override fun onChildViewAttachedToWindow(view: View) {
            if (view.tag == GridAdapter.VT_HAS_MORE) {
                val recyclerView = view.parent as RecyclerView?
                recyclerView!!.removeOnChildAttachStateChangeListener(this)

                val adapter = (recyclerView.adapter as GridAdapter?)!!
                val mPresenter = this@ShowActivity.mPresenter
                mPresenter.loadMore(adapter.gallery)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    /**
     * Stores the kids flag for gotoVideo and forwards it to model.childSecurity.
     */
    override fun enableChildSecurity(enable: Boolean) {
        mForKids = enable
        model.childSecurity.check(enable)
    }

    /**
     * Shows mViewInfos plus one trailing load-more cell while mHasMore holds. For example, 5 items
     * with mHasMore give a count of 6, and position 5 is VT_HAS_MORE.
     */
    class GridAdapter(
        val gallery: Gallery,
        private val mViewInfos: List<ViewInfo>,
        private var mHasMore: Boolean
    ) : Adapter<ViewHolder>() {
        /**
         * Callers must notify the adapter afterwards, as refresh does.
         */
        fun setHasMore(hasMore: Boolean) {
            mHasMore = hasMore
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == VT_DEFAULT) {
                // Inflated without a parent, so the root layout attributes in the XML are not
                // applied as layout params.
                val inflate = View.inflate(parent.context, R.layout.pbs__item_clip, null)
                return ThmbHolder(inflate)
            }

            val loadMoreView = View.inflate(parent.context, R.layout.pbs__item_load_more, null)
            // This tag is what OnMoreLookup checks to detect the load-more cell.
            loadMoreView.setTag(VT_HAS_MORE)
            return object : ViewHolder(loadMoreView) {}
        }

        override fun getItemViewType(position: Int): Int {
            if (mHasMore && position == getItemCount() - 1) {
                return VT_HAS_MORE
            }
            return VT_DEFAULT
        }

        override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
            // The load-more holder has nothing to bind; only thumbnail holders read from
            // mViewInfos.
            if (holder is ThmbHolder) {
                val viewInfo = mViewInfos[pos]
                holder.updateWith(viewInfo)
            }
        }

        override fun getItemCount(): Int {
            return mViewInfos.size + if (mHasMore) 1 else 0
        }

        companion object {
            const val VT_DEFAULT: Int = 0
            const val VT_HAS_MORE: Int = 1
        }
    }

    /**
     * Binds one thumbnail card and handles taps on the card and its menu button.
     */
    class ThmbHolder constructor(itemView: View) : ViewHolder(itemView),
        View.OnClickListener {
        val mImageView: ImageView
        val mTextView: TextView
        val mText2View: TextView
        val mPassportIcon: ImageView

        /**
         * Set by updateWith; the click, share and select handlers read it.
         */
        private var mInfo: ViewInfo? = null

        init {
            mTextView = Ui.find<View, TextView>(itemView, R.id.text)
            mImageView = Ui.find<View, ImageView>(itemView, R.id.image)
            mText2View = Ui.find<View, TextView>(itemView, R.id.text2)
            mPassportIcon = Ui.find<View, ImageView>(itemView, R.id.passport)

            val menu = itemView.findViewById<View>(R.id.menu)
            menu.setOnClickListener(this)
            itemView.setOnClickListener(this)

            // Enlarge the touch area of the menu button
            val parent = menu.parent as View
            // Posting delays the work until after layout, so getHitRect returns real bounds. The
            // menu's touch area is then grown by 20 dp on each side, and it replaces any earlier
            // TouchDelegate on the parent.
            parent.post(Runnable {
                val r = Rect()
                menu.getHitRect(r)
                val dp2px = Ui.dp2px(parent.context, 20f)
                r.top -= dp2px
                r.bottom += dp2px
                r.left -= dp2px
                r.right += dp2px
                parent.touchDelegate = TouchDelegate(r, menu)
            })
        }

        fun updateWith(info: ViewInfo) {
            mInfo = info
            mTextView.text = info.title
            mText2View.text = info.subtitle

            ImageLoader.getInstance()
                .displayImage(Resizer.createResizerUriOrNull(info.image, Size.Ratio16x9), mImageView)

            mPassportIcon.setVisibility(info.passport)
        }

        /**
         * Clicks do nothing unless the view's context is a ShowActivity. The menu button opens the
         * popup, and every other tap selects the asset.
         */
        override fun onClick(v: View) {
            val context = v.context
            if (context is ShowActivity) {
                when (v.id) {
                    R.id.menu -> showMenuPopup(v, context)
                    R.id.image -> selectAsset(context)
                    else -> selectAsset(context)
                }
            }
        }

        private fun selectAsset(activity: ShowActivity) {
            val id = mInfo!!.id
            activity.mPresenter.selectAsset(id!!)
        }

        /**
         * The listener reports a click as handled only for the share item.
         */
        private fun showMenuPopup(v: View, activity: ShowActivity) {
            val popup = PopupMenu(activity, v)
            popup.inflate(R.menu.pbs__show_gallery_item)
            popup.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_share) {
                    share(activity)
                    true
                } else {
                    false
                }
            }
            popup.show()
        }

        /**
         * Fills the share template, strips the HTML into plain text used as both preview values,
         * and passes the item's web page URL along.
         */
        private fun share(activity: ShowActivity) {
            val showTitle = activity.mShowTitle
            val message = formatShareMessage(showTitle, mInfo!!.title)
            val preview = Html.fromHtml(message).toString()
            val shareIntent = ShareUtils.createShareIntent(preview, preview, mInfo!!.webPage)
            activity.startActivity(
                Intent.createChooser(
                    shareIntent,
                    activity.getString(R.string.popup_share_title)
                )
            )
        }
    }

    /**
     * All starter overloads end in pmaIntent with an Arguments built from their parameters.
     */
    companion object {
        const val TAG: String = "ShowActivity"

        @JvmStatic
        fun starter(showId: String): Intent = starter(
            showId = showId,
            showTitlePreloaded = null,
            metrics = null
        )

        @JvmStatic
        fun starter(showId: String, showTitlePreloaded: String?): Intent =
            starter(
                showId = showId,
                showTitlePreloaded = showTitlePreloaded,
                metrics = null
            )

        @JvmStatic
        fun starter(
            showId: String,
            showTitlePreloaded: String? = null,
            metrics: MetricsBundle? = null
        ): Intent = pmaIntent(
            ShowActivity::class,
            Arguments(
                showId = showId,
                showTitlePreloaded = showTitlePreloaded,
                metrics = metrics
            )
        )

        /**
         * Replaces the two placeholders and returns null if the result is empty. Either title
         * being null throws NullPointerException. For example, a template like "%%Show: %%Episode"
         * with "Nova" and "Ep 1" gives "Nova: Ep 1".
         */
        private fun formatShareMessage(showTitle: String?, episodeTitle: String?): String? {
            val template = Res.str(R.string.shareCaptionGeneric_onDemandVideo)
            return Strings.emptyToNull(
                template
                    .replace("%%Show", showTitle!!)
                    .replace("%%Episode", episodeTitle!!)
            )
        }
    }

}
