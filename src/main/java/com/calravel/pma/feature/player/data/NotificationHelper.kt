/*
 * Keeps the media-session metadata current and caches the last title, text, image URL and artwork
 * bitmap in a process-wide object. update merges new values into this cache and pushes the result
 * at once. When the image URL changes, it also starts an asynchronous load, and a completed load
 * pushes the session a second time.
 */
package com.calravel.pma.feature.player.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.pma.core.resizer.Resizer
import com.calravel.pma.core.resizer.Size
import com.calravel.pma.feature.player.Player

object NotificationHelper {
    private const val TAG = "NotificationHelper"
    private var defaultArtImage: Bitmap? = null
    var mImageUrl: String = ""
    var mCachedImageBitmap: Bitmap? = null
    var mTitle: String = ""
    var mText: String = ""

    /**
     * Null title or text keeps the previous value. For example, update(player, null, "B", null)
     * keeps the old title, sets the text to "B" and clears the image.
     */
    fun update(player: Player, title: String?, text: String?, imageUrl: String?) {
        if (title != null) mTitle = title
        if (text != null) mText = text
        // A URL equal to the current one matches neither branch, so the cached bitmap is kept and
        // nothing is reloaded.
        if (imageUrl != null && imageUrl != mImageUrl) {
            mImageUrl = imageUrl
            if (imageUrl.isEmpty()) mCachedImageBitmap = null
            else {
                val uri: String? = resize(imageUrl)
                // Until this load finishes, the immediate push below still sends the previous
                // image's bitmap with the new URL.
                ImageLoader.getInstance().loadImage(uri, object : SimpleImageLoadingListener() {
                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                        // The result is dropped if another update changed the URL while loading,
                        // so a slow, stale image cannot replace the current one.
                        if (imageUrl != mImageUrl) return
                        mCachedImageBitmap = loadedImage
                        updateMediaSession(player, mTitle, mText, mImageUrl, mCachedImageBitmap)
                    }
                })
            }
        } else if (imageUrl == null) {
            mImageUrl = ""
            mCachedImageBitmap = null
        }
        updateMediaSession(player, mTitle, mText, mImageUrl, mCachedImageBitmap)
    }

    fun updateMediaSession(player: Player, title: String, text: String, imageUrl: String, bitmap: Bitmap?) {
        // Live playback reports -1 as its duration.
        val duration = if (player.isLiveMode) -1L else player.duration
        val iconBitmap = bitmap ?: getDefaultArtImage()
        App.ctx()!!.mediaSessionHelper.updateMediaSessionIfNeeded(fixTitle(title, text, imageUrl), text, duration, imageUrl, iconBitmap)
    }

    private fun getDefaultArtImage(): Bitmap? {
        val appIconId = appIconId
        // The fallback artwork is decoded from resources only on first use and then reused.
        if (defaultArtImage == null) defaultArtImage = BitmapFactory.decodeResource(Ctx.res(), appIconId)
        return defaultArtImage
    }

    @JvmStatic
    val appIconId: Int
        get() = R.drawable.default_album_art

    private fun resize(imageUrl: String): String? {
        return Resizer.createResizerUriOrNull(imageUrl, Size.Ratio1x1)
    }
}
