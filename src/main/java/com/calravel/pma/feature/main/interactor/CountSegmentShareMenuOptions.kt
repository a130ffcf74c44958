package com.calravel.pma.feature.main.interactor

import android.content.Context
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.share.view.ShareDialogHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * How many ways of sharing the share dialog offers for a segment.
 */
class CountSegmentShareMenuOptions @Inject constructor(@ApplicationContext private val context: Context) {
    @Suppress("DEPRECATION")
    operator fun invoke(segment: Segment): Int = ShareDialogHelper(context, segment).shareItems.size
}
