/*
 * Builds a share dialog for either a segment or a free-form message and link, and sends the chosen
 * option to a share method. The dialog rows and clickOn both index the same item list, so a tapped
 * position maps straight back to an item. With a segment, the path runs through the selected live
 * station to bookmark or on-demand sharing. Without one, the message and link are shared directly.
 */
package com.calravel.pma.feature.share.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.calravel.App
import com.calravel.R
import com.calravel.pma.common.rbm.entity.Segment
import kotlin.jvm.JvmStatic

/**
 * TODO: Refactor this class.
 */
@Deprecated("Refactor this class.")
class ShareDialogHelper @JvmOverloads constructor(
    private val context: Context,
    private val segment: Segment?,
    private val linkToContent: String? = null,
    private val message: String? = null
) {
    /**
     * The list is loaded once at construction, so the options stay fixed for the life of this
     * helper.
     */
    val shareItems = loadItems(context, segment)

    fun showShareDialog() {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(R.string.popup_share_title)
        alertDialog.setIcon(android.R.drawable.ic_menu_share)

        alertDialog.setAdapter(ShareAdapter(context, shareItems), onShareItemClickListener)
        alertDialog.create().show()
    }

    /**
     * which must be a valid index into shareItems or the lookup throws. With a segment, a live
     * station must already be selected, or checkNotNull throws IllegalStateException. Without a
     * segment, nothing happens unless a message or link was given.
     */
    fun clickOn(which: Int) {
        val item = shareItems[which]
        val shareType = item.shareType
        if (segment != null) {
            val liveStation = App.ctx()!!.model().liveSelectedStation
            checkNotNull(liveStation) { "some channel should be selected already" }
            when (shareType) {
                ShareType.BOOKMARK_TYPE -> {
                    ShareBookmark.shareThroughBookmark(
                        context,
                        liveStation.id,
                        segment,
                        App.ctx()!!.stationCacheService()
                    )
                }
                else -> {
                    shareHandler(shareType).shareOnDemand(context, liveStation, segment)
                }
            }
        } else if (message != null || linkToContent != null) {
            // Bookmark sharing exists only in the segment branch, so a BOOKMARK_TYPE item reaching
            // this line makes shareHandler throw.
            shareHandler(shareType).share(context, message, linkToContent)
        }
    }

    private val onShareItemClickListener = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
        clickOn(which)
    }

    /**
     * Maps every type except BOOKMARK_TYPE to a ShareMethod, and error throws
     * IllegalStateException for any type left unmapped.
     */
    private fun shareHandler(shareType: ShareType): ShareMethod {
        return when (shareType) {
            ShareType.EMAIL_TYPE -> ShareMethods.EMAIL
            ShareType.FACEBOOK_TYPE -> ShareMethods.FACEBOOK
            ShareType.TWITTER_TYPE -> ShareMethods.TWITTER
            ShareType.GENERIC_TYPE -> ShareMethods.GENERIC
            ShareType.SMS_TYPE -> ShareMethods.SMS
            else -> error("Unsupported share method")
        }
    }

    /**
     * List adapter showing the titles of the available share options.
     */
    class ShareAdapter constructor(
        context: Context,
        private val items: ArrayList<ShareItem>
    ) : BaseAdapter() {
        private val inflater = LayoutInflater.from(context)

        override fun getCount(): Int = items.size

        override fun getItem(position: Int) = items[position].title

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        override fun getItemId(position: Int) = 0L

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (convertView ?: inflater.inflate(R.layout.item_share, parent, false)).apply {
                findViewById<TextView>(R.id.title).text = getItem(position)
            }
    }


    class ShareItem(
        @JvmField val shareType: ShareType,
        val title: CharSequence
    ) {
        override fun toString() = title.toString()
    }

    enum class ShareType(private val key: String) {
        BOOKMARK_TYPE("bookmark_type"),
        EMAIL_TYPE("email_type"),
        FACEBOOK_TYPE("facebook_type"),
        GENERIC_TYPE("generic_type"),

        SMS_TYPE("sms_type"),
        TWITTER_TYPE("twitter_type");

        companion object {
            /**
             * Matches the key strings, not the enum names, so "sms_type" gives SMS_TYPE, and a key
             * with no match makes first throw NoSuchElementException.
             */
            @JvmStatic
            fun parse(value: String) = entries.first { it.key == value }
        }
    }

    companion object {
        const val TAG = "ShareUtils"
    }
}
