/*
 * Drives the segment details screen. load finds the segment on an IO thread, either from the
 * arguments or as the newest on-demand segment of a program. On the main thread, initView then
 * picks an RSS or web page, may publish a banner ad, and either plays the audio or enqueues it.
 * The ViewModel listens to the player from init until onCleared, and a player segment change
 * replaces the shown segment unless an RSS page is displayed. As a DefaultLifecycleObserver,
 * onStart repeats initView for the current segment and onPause clears the enqueued segment.
 */
package com.calravel.pma.feature.main.presenter

import android.content.Context
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.lang.LangUtils
import com.calravel.component.OnSegmentChangedListener
import com.calravel.pma.common.rbm.entity.DisplayMethod
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.feature.main.logic.autoPlayAudioUseCase
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.ui.PlayerControlHelper

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import org.joda.time.DateTime

class SegmentDetailsActivityViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val player: Player,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Starts as true and becomes false only in initPage.
     */
    val loadingIndicator = MutableLiveData(true)
    val showPage = MutableLiveData<Page>()
    val segmentChanged = MutableLiveData<Segment?>()
    val ad = MutableLiveData<Underwriting?>()
    val error = MutableLiveData<Throwable>()
    /**
     * Null until load succeeds. It is replaced by load and by the player listener, and initView
     * reads it on every onStart.
     */
    private var segment: Segment? = null
    private val disposables = CompositeDisposable()

    private val hacks = object {
        /**
         * Remembers that the player switched segments, so that an ended playlist
         * is not autoplayed again when the screen is re-entered.
         */
        val doNotAutoplayEndedPlaylistOnReenterScreen = object {
            // Set on the first player change and never reset here.
            var segmentWasChanged = false

            fun shouldNotPlaySegment(): Boolean = segmentWasChanged && !player.isStarted
        }

        // While an RSS feed page is shown, segment changes reported by the player are ignored.
        fun shouldWeSkipSegmentUpdatingFromPlayer(): Boolean {
            // While segment is still null this is false, so player changes are accepted before
            // load completes.
            return segment?.displayMethod == DisplayMethod.InNewsRiverLink
        }
    }

    private val onSegmentChangedListener = OnSegmentChangedListener { segment ->
        if (hacks.shouldWeSkipSegmentUpdatingFromPlayer()) {
            return@OnSegmentChangedListener;
        }

        this.segment = segment
        // This uses setValue, which LiveData allows only on the main thread.
        segmentChanged.value = segment
        hacks.doNotAutoplayEndedPlaylistOnReenterScreen.segmentWasChanged = true
    }

    init {
        // The player keeps this listener until onCleared removes it.
        player.setOnSegmentChangeListener(onSegmentChangedListener)
    }

    override fun onCleared() {
        player.setOnSegmentChangeListener(null)
        // dispose(), not clear(), so anything added after clearing is disposed right away.
        disposables.dispose()
    }

    fun load(arguments: SegmentDetailsActivity.Arguments) {
        Single.fromCallable {
            arguments.segment
                ?: if (arguments.programId != 0) requestLastSegmentForProgram(arguments.programId)!!
                else error("Can't find segment")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ segment ->
                this.segment = segment
                if (segment == null) {
                    Log.w(SegmentDetailsActivity.TAG, "Segment is null - skip initialization")
                    return@subscribe
                }
                initView(segment)

                // Runs only after the views have been initialised for a successful load.
                App.ctx()!!.metrics().openSegment(segment, arguments.parentName)
            }, { error ->
                this.error.value = error
            }).also { disposables.add(it) }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Before load finishes this does nothing. Afterwards it re-applies page, ad and audio on
        // every start, and playSegment's checks stop a repeated start.
        segment?.also { initView(it) }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Drops the segment that initAudio enqueued when autoplay was off.
        PlayerControlHelper.Enqueuer.enqueuedSegment = null
    }

    private fun requestLastSegmentForProgram(programId: Int): Segment? {
        val cacheService = App.ctx()!!.run { stationCacheService() }
        // The window is the past month up to now.
        val fromDate = DateTime.now().minusMonths(1).toDate()
        val toDate = DateTime.now().toDate()
        val onDemandList =
            cacheService.getOnDemandProgramSegments(programId, fromDate, toDate)
        // A null result or an empty list gives null, and load turns that into an error through !!.
        return if (onDemandList != null && LangUtils.isNotEmpty(onDemandList.segments)) {
            onDemandList.segments[0]
        } else {
            null
        }
    }

    private fun initView(segment: Segment) {
        initPage(segment)
        initAd(segment)
        initAudio(segment)
    }

    private fun initPage(segment: Segment) {
        loadingIndicator.value = false
        if (segment.displayMethod == DisplayMethod.InNewsRiverLink) {
            showPage.value = Page.RssFeed(segment)
        } else {
            showPage.value = Page.WebView(segment)
        }
    }

    private fun initAd(segment: Segment) {
        // The banner is shown only for news feed segments when enabled in config and available.
        val showNewsUnderwritingAd =
            Res.bool(R.bool.showNewsUnderwritingAd)
        // Read again on every initView, but ad is never set back to null here, so an earlier
        // banner stays.
        val segmentBannerUnderwriting =
            App.ctx()!!.underwritingManager.segmentBannerUnderwriting
        val isSegmentUnderwritingAvailable = segmentBannerUnderwriting != null
        if (segment.isNewsFeed && showNewsUnderwritingAd && isSegmentUnderwritingAvailable
        ) {
            ad.value = segmentBannerUnderwriting
        }
    }

    private fun initAudio(segment: Segment) {
        val hasAudio = segment.hasAudio()

        PlayerControlHelper.forceOnDemandVisibility(hasAudio)

        // Evaluated even when the segment has no audio. Without audio, nothing is played and
        // nothing is enqueued.
        val go = autoPlayAudioUseCase(context, segment)

        if (hasAudio) {
            if (go) {
                playSegment(segment)
            } else {
                // Left for a later start, and onPause clears it again.
                PlayerControlHelper.Enqueuer.enqueuedSegment = segment
            }
        }
    }

    private fun playSegment(segment: Segment) {
        // The same segment is already playing.
        if (player.segment == segment && player.isStarted) {
            return;
        }

        // For example, if the player moved to another segment and then stopped, returning to the
        // screen does not restart playback.
        if (hacks.doNotAutoplayEndedPlaylistOnReenterScreen.shouldNotPlaySegment()) {
            return;
        }

        player.playOnDemand(segment, null, true)
    }

    /**
     * Observers of showPage choose the view by this subtype. RssFeed is used for InNewsRiverLink
     * segments and WebView for all others.
     */
    sealed class Page {
        class RssFeed(val segment: Segment) : Page()
        class WebView(val segment: Segment) : Page()
    }
}
