/*
 * Exposes the video player's autoplay value, computed once from the activity's autoplay flag and
 * segment.
 */
package com.calravel.pma.feature.main.pres

import android.content.Context
import androidx.lifecycle.ViewModel
import com.calravel.pma.feature.main.logic.autoPlayVideoUseCase
import com.calravel.pma.feature.main.presenter.ArgumentsProvider
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class VideoPlayerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    argumentsProvider: ArgumentsProvider<VideoPlayerActivity.Arguments>
) : ViewModel() {

    private val args: VideoPlayerActivity.Arguments by argumentsProvider

    /**
     * Computed at construction, so the arguments must already be available when the view model is
     * created.
     */
    val autoplay = autoPlayVideoUseCase(context, args.autoplay, args.segment)
}
