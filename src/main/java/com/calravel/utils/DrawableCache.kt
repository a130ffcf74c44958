package com.calravel.utils

import android.graphics.Bitmap
import android.util.LruCache
import android.view.View
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/**
 * Bitmaps of station logos by URL, kept in memory for the process. Downloads go through the
 * universal image loader, which must be initialised first.
 */
object DrawableCache {

    private const val MAX_ENTRIES = 64

    private val bitmaps = LruCache<String, Bitmap>(MAX_ENTRIES)

    private val options: DisplayImageOptions = DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .build()

    /**
     * A cached bitmap reaches [callback] at once; otherwise it is downloaded and handed over on the
     * main thread. A failed download is not reported. With a null callback this only preloads.
     */
    fun fetchDrawble(url: String, callback: ((Bitmap) -> Unit)?) {
        bitmaps.get(url)?.let { bitmap ->
            callback?.invoke(bitmap)
            return
        }
        ImageLoader.getInstance().loadImage(url, options, object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                loadedImage ?: return
                bitmaps.put(url, loadedImage)
                callback?.invoke(loadedImage)
            }
        })
    }
}
