package com.calravel.news

import com.calravel.pma.common.rbm.entity.Segment

/**
 * One of a station's news feeds with the segments loaded from it; segments stay null when the
 * feed has no URL.
 */
class NewsFeedModel {
    var title: String? = null
    var url: String? = null
    var segments: List<Segment?>? = null
}
