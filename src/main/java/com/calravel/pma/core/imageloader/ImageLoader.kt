package com.calravel.pma.core.imageloader

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader as UniversalImageLoader

/**
 * Preloads images into the universal image loader's memory and disk caches, so later displays of
 * the same URL need no download. The universal image loader must be initialised first.
 */
object ImageLoader {

    private val preloadOptions: DisplayImageOptions = DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build()

    /**
     * Does nothing for a null or blank URL.
     */
    @JvmStatic
    fun load(url: String?) {
        if (url.isNullOrBlank()) return
        UniversalImageLoader.getInstance().loadImage(url, preloadOptions, null)
    }
}
