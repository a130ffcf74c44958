package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.App
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.enitity.SegmentFeed
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The feed that an RSS-style details page (a "see more" page) lists, loaded from the segment's URL.
 */
class SegmentDetailsRssViewModel @Inject constructor() : ViewModel() {

    private val _progressBar = MutableLiveData(false)
    val progressBar: LiveData<Boolean> = _progressBar

    private val _feed = MutableLiveData<SegmentFeed>()
    val feed: LiveData<SegmentFeed> = _feed

    private var loadedUrl: String? = null

    /**
     * Loads once per URL; a new view of the same page keeps the loaded feed.
     */
    fun load(segment: Segment) {
        val url = segment.url ?: return
        if (url == loadedUrl) return
        loadedUrl = url
        _progressBar.value = true
        viewModelScope.launch {
            val feed = withContext(Dispatchers.IO) { App.ctx()!!.model().loadSegments(url) }
            _feed.value = feed
            _progressBar.value = false
        }
    }
}
