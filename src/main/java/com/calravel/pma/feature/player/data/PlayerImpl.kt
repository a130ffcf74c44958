/*
 * Drives playback of live station streams and on-demand segments through one SbtPlayer, which is
 * the remote player while a cast session has one and the local player otherwise. Live playback
 * runs in a main-thread coroutine that first decides which prerolls to show or play, then prepares
 * a single media source holding the ad items followed by the live stream with its lower-bitrate
 * backups. On-demand playback builds or reuses a playlist from the segment list and only seeks
 * when that playlist is already loaded. Player events fan out through a composite callback to
 * listeners that send ad tracking, refresh the notification and follow segment changes.
 * mOnDemandMode, mMediaUri, the playlist and the current station, stream and segment are the state
 * these paths share.
 */
package com.calravel.pma.feature.player.data

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.util.SparseBooleanArray
import android.view.ViewGroup
import com.annimon.stream.Optional
import com.google.common.base.Objects
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.component.OnSegmentChangedListener
import com.calravel.component.UnderwritingManager
import com.calravel.component.UnderwritingManagerHelper
import com.calravel.configuration.SettingsProvider
import com.calravel.messaging.GoogleServices
import com.calravel.model.MetricsModel
import com.calravel.model.Model
import com.calravel.player.SbtMediaInfo
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtMediaSources
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.player.SbtPlayers
import com.calravel.player.local.SbtPlayerLocal
import com.calravel.player.local.YtError
import com.calravel.player.remote.SbtPlayerRemoteContext
import com.calravel.player.remote.cast.SbtPlayerCastContext
import com.calravel.player.stream.icy.OnIcyMetadataListener
import com.calravel.player.util.MediaType
import com.calravel.pma.StationService
import com.calravel.pma.common.android.content.registerLocalReceiver
import com.calravel.pma.common.kotlin.isNeitherNullNorEmpty
import com.calravel.pma.common.mediatype.guessMediaType
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Stream
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.uid.AppUidProvider
import com.calravel.pma.element.pbsmm.logic.Util
import com.calravel.pma.feature.nowplaying.data.NpService
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.nowplaying.data.getPlaylistThumbnailElementOverlayOptional
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.nowplaying.logic.lookForProgramImageQuickly
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.SkipStatus
import com.calravel.pma.feature.player.data.liverewind.LiveRewind
import com.calravel.pma.feature.player.logic.GetSubtitleForLiveMediaPlaybackNotification
import com.calravel.pma.feature.player.logic.SendImpressionOnAudioPrerollUseCase
import com.calravel.pma.feature.player.logic.SendVastTrackingEventUseCase
import com.calravel.pma.feature.player.ui.PrerollActivity
import com.calravel.pma.feature.triton.data.TritonHelper
import com.calravel.pma.feature.triton.entity.SessionManager
import com.calravel.pma.feature.vastpreroll.VastPrerollLoader
import com.calravel.pra.metrics.google.UnderwritingOpParams
import com.calravel.rbm.impl.TimeUtils
import com.calravel.service.StationsCacheService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.MessageFormat
import java.util.Arrays
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * stationsCacheService is declared nullable but is forced non-null when liveRewind is created, so
 * a null value makes construction throw. The class also serves as the listener that
 * IcyAdWizzListener reports to.
 */
class PlayerImpl @Inject constructor(
    @ApplicationContext
    private val app: Context,
    private val appUidProvider: AppUidProvider,
    stationsCacheService: StationsCacheService?,
    private val nowPlayingService: NowPlayingService,
    private val npService: NpService,
    private val model: Model,
    private val underwritingManager: UnderwritingManager,
    private val metricsModel: MetricsModel,
    private val settingsProvider: SettingsProvider,
    private val sendImpressionOnAudioPrerollUseCase: SendImpressionOnAudioPrerollUseCase,
    private val sendVastTrackingEventUseCase: SendVastTrackingEventUseCase,
    private val vastPrerollLoader: Provider<VastPrerollLoader>
) : Player,
    IcyAdWizzListener.OnAdWizzFoundListener {

    /**
     * Live rewind's value wins; only when it returns null does the active player's own value
     * apply. position and duration follow the same rule.
     */
    val bufferDuration: Long
        get() = liveRewind.getBufferDuration() ?: playerLocalOrRemote.bufferDuration

    /**
     * Written only through onSgRewindShiftChanged, which also forwards the value to callbacks.
     */
    override var sgRewindShiftSeconds = 0

    override val sgRewindSkipStatus: SkipStatus?
        get() = liveRewind.getSgRewindSkipStatus()

    override val isRemoteSessionEnabled: Boolean
        get() = playerRemoteContext.isConnected

    override var stream: Stream? = null
        private set
    override var station: Station? = null
        private set
    /**
     * The negation of the on-demand flag, so before anything is loaded the player counts as live.
     */
    override val isLiveMode: Boolean
        get() = !mOnDemandMode
    override val isOnDemandMode: Boolean
        get() = mOnDemandMode

    override val playbackState: SbtPlayer.PlaybackState
        get() = playerLocalOrRemote.playbackState

    override val isStarted: Boolean
        get() = Companion.isStarted(playerLocalOrRemote)

    override val isPlaying: Boolean
        get() = playerLocalOrRemote.isPlaying

    override val isPaused: Boolean
        get() = Companion.isPaused(playerLocalOrRemote)
    override val isPlayWhenReady: Boolean
        get() = playerLocalOrRemote.isPlayWhenReady

    override val position: Long
        get() = liveRewind.getPosition() ?: playerLocalOrRemote.position
    override val duration: Long
        get() = liveRewind.getDuration() ?: playerLocalOrRemote.duration

    /**
     * Throws in on-demand mode; in live mode a negative value from the player is clamped, so -500
     * becomes 0.
     */
    override val timeToLive: Long
        get() = if (isOnDemandMode) throw IllegalStateException("On Demand doesn't have live edge") else max(
            0L,
            playerLocalOrRemote.timeToLive
        )
    /**
     * Unlike bufferDuration there is no fallback here: null means live rewind has no buffer to
     * seek in.
     */
    override val availableSeekDuration: Long?
        get() = liveRewind.getBufferDuration()

    override var segment: Segment? = null
        private set

    /**
     * Set by playLive once live media is prepared and cleared by stop(), which compares it to
     * station by reference.
     */
    @Deprecated("Should removed from this model ")
    override var currentlyPlayingStation: Station? = null
        private set

    /**
     * Always leaves on-demand mode and takes the station's default stream. It switches only when
     * coming from on-demand or when the station differs from the previous one, which includes
     * having had none, so reselecting the live station already set changes nothing.
     */
    @Deprecated("Use 'Playback Enqueuer'")
    override fun setLiveDataAndSwitch(station: Station?) {
        val isMatchingStations = this.station != null && Objects.equal(this.station, station)
        this.station = station
        stream = station?.defaultStream
        val wasOnDemandMode = mOnDemandMode
        mOnDemandMode = false
        if (wasOnDemandMode || !isMatchingStations) {
            transitToLive(station)
        }
    }

    @Deprecated("Use 'Playback Enqueuer'")
    override fun setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(station: Station?) {
        // A station that is not playable is only recorded while the player is started, leaving
        // stream and media untouched. Otherwise station and stream are replaced, and playback
        // moves only in live mode to a different station; in on-demand mode the new data waits for
        // a later switch.
        if (station != null && !StationService.isStationPlayable(station) && this.isStarted) {
            this.station = station
        } else {
            val isMatchingStations = this.station != null && Objects.equal(this.station, station)
            this.station = station
            stream = station?.defaultStream
            if (!mOnDemandMode && !isMatchingStations) {
                transitToLive(station)
            }
        }
    }

    /**
     * Callers either clear mOnDemandMode first or call this only in live mode, so play() here goes
     * to playLive.
     */
    private fun transitToLive(station: Station?) {
        mCallbacks.onSwitchToLive(station)
        // While playing, restart on the new stream or stop when the station has none; when not
        // playing, stop only if the loaded URI differs from the new stream URL.
        if (this.isPlaying) {
            if (stream == null) {
                stop()
            } else {
                play()
            }
        } else if (!Objects.equal(mMediaUri, stream?.url)) {
            stop()
        }
    }

    /**
     * Wraps a media item in a new Segment so it can go through playOnDemand; keeping the item on
     * the segment lets createOnDemandMediaSourceItem reuse it instead of building another.
     */
    override fun playVideo(item: SbtMediaItem) {
        val segment = Segment()
        segment.videoUrl = item.originalUri.toString()
        val originalLengthMs = item.sbtMediaInfo.duration

        // Milliseconds to whole seconds, truncating: 90500 ms gives 90, and an unknown duration
        // gives 0.
        segment.originalLength = ((originalLengthMs ?: 0L) / 1000L).toInt()
        segment.title = item.sbtMediaInfo.title.orEmpty()
        segment.imageUrl = item.sbtMediaInfo.imageUri?.toString().orEmpty()
        segment.addAuthor(item.sbtMediaInfo.subtitle.orEmpty())
        segment.sbtMediaItem = item

        // fireEvent is false, so onItemTransition will not report this segment to the
        // segment-changed listener.
        playOnDemand(segment, null, true, false)
    }

    /**
     * A null segment means replay the current one. Synchronized on this instance together with
     * stop, seekTo and seekRelative.
     */
    @Synchronized
    override fun playOnDemand(segment: Segment?, parentCollectionArt: String?, playWhenReady: Boolean, fireEvent: Boolean) {
        Log.d(TAG, "playOnDemand() called")

        var segmentChanged = false
        if (segment != null) {
            // Compared with equals, so an equal segment object counts as unchanged.
            segmentChanged = this.segment != segment
            this.segment = segment
        }
        val current = this.segment
        if (current == null) {
            logging("Nothing to play")
            return
        }

        // onDemandMediaUrl prefers the video URL over the audio URL; a segment with neither cannot
        // play.
        val mediaUrl = current.onDemandMediaUrl
        if (mediaUrl == null) {
            logging("Nothing to play")
            return
        }
        // The same segment is already started in on-demand mode, so it is only resumed if paused;
        // the playWhenReady argument is not applied on this path.
        if (mOnDemandMode && this.isStarted && !segmentChanged) {
            Log.i(TAG, "Seems like we already started onDemand media")
            if (this.isPaused) {
                resume()
            }
            return
        }
        val uri = Uri.parse(mediaUrl)
        // Looks the media up by original URI in the current playlist; INDEX_UNSET marks a URI that
        // is not in it.
        var index = SbtMediaSources.getIndexByOriginalUri(onDemandPlaylist, uri)
        val itemNotExist = index == SbtPlayer.INDEX_UNSET
        var mediaItemChanged = false
        // When found, a different ad tag URI on the segment's own media item also forces a new
        // playlist, so the item is built again with the current ad configuration.
        if (index >= 0) {
            mediaItemChanged =
                onDemandPlaylist?.getItem(index)?.adTagUri != (current.sbtMediaItem as SbtMediaItem?)?.adTagUri
        }
        // Rebuilding replaces mSegments with just this segment, keeping it index-aligned with
        // onDemandPlaylist as onItemTransition requires; the index then becomes 0.
        if (itemNotExist || mediaItemChanged) {
            onDemandPlaylist = createPlaylist(
                listOf(current),
                parentCollectionArt
            )
            mSegments.clear()
            mSegments.add(current)
        }
        if (itemNotExist || mediaItemChanged) {
            index = 0
        }
        mMediaUri = mediaUrl

        val player = playerLocalOrRemote
        // If the active player already runs this exact playlist in on-demand mode, seeking to the
        // item is enough; otherwise everything is stopped and prepared again.
        if (player.isStarted
            && mOnDemandMode
            && equalsByOriginalUris(player.mediaSource, onDemandPlaylist)
        ) {
            Log.i(TAG, "Seems like we already started onDemand media")
            player.seekToItem(index)
        } else {
            // stop() runs while mOnDemandMode still holds the previous value, so when coming from
            // live it may report onSwitchToLive before onSwitchToOnDemand follows.
            stop()
            mOnDemandMode = true
            mCallbacks.onSwitchToOnDemand(current)

            val playlist = checkNotNull(onDemandPlaylist) {
                "if it null so segmentNotInList should be true, and new playlist should be created"
            }
            // Stored on the segment so that onItemTransition later decides whether to notify the
            // segment listener; only set on the prepare path.
            current.fireEvent = fireEvent
            player.prepare(
                playlist, index
            )
        }
        // Applied on both paths, followed by the foreground service and audio focus requests.
        player.isPlayWhenReady = playWhenReady
        ensureServiceIsRunningForeground()
        mAfHelper.request()
    }

    override fun playLive() {
        // A call while the previous live launch is still active is dropped. The work runs in
        // GlobalScope on the main dispatcher because preroll selection suspends.
        if (jobLive?.isActive != true) {
            jobLive = GlobalScope.launch(Dispatchers.Main) {
                Log.d(TAG, "playLive() called.")
                // Local copies, so the whole launch works with one station and stream even if the
                // fields change while it is suspended.
                val stream = stream
                val station = station
                if (stream == null) {
                    logging("Nothing to play")
                } else if (station == null) {
                    logging("Nothing to play")
                } else {
                    // Callbacks hear about the switch only when leaving on-demand.
                    if (mOnDemandMode) {
                        mCallbacks.onSwitchToLive(station)
                    }
                    mOnDemandMode = false
                    if (this@PlayerImpl.isPlaying && Objects.equal(mMediaUri, stream.url)) {
                        return@launch
                    }
                    stop()
                    // After stopping, the prerolls become ad items placed ahead of the live item,
                    // so the player plays the ads and then continues into the stream;
                    // underwritings without audio or video yield no item and are dropped.
                    val mediaSourceItems =
                        ensurePrerollsAreShownOrNeedToPlay(station)
                            .mapNotNull { createAdMediaSourceItem(it) }
                    val liveMediaSourceItem =
                        createLiveMediaSourceItem(station, stream)
                    val mediaSource = SbtMediaSources.of(mediaSourceItems + liveMediaSourceItem)
                    playerLocalOrRemote.prepare(mediaSource)
                    playerLocalOrRemote.isPlayWhenReady = true
                    ensureServiceIsRunningForeground()
                    // The plain stream URL is recorded, without any listenerid parameter, because
                    // later checks compare against stream.url.
                    mMediaUri = stream.url
                    currentlyPlayingStation = station

                    updateNotificationForLive(station)
                    mAfHelper.request()
                    liveRewind.onPlayerPlayLive()
                }
            }
        }
    }

    /**
     * Without a playlist for the station the notification shows the station name, the current
     * program name and a program image, with empty strings for missing values.
     */
    internal fun updateNotificationForLive(liveStation: Station) {
        val playlist = PlaylistDatasource.getPlaylist(liveStation.id)
        if (playlist.isEmpty()) {
            notificationHelper.update(
                this,
                liveStation.name,
                nowPlayingService.programName.value ?: "",
                lookForProgramImageQuickly(liveStation) ?: ""
            )
        } else {
            // With a playlist, the title prefers the latest song's track name over the station
            // name, and the subtitle prefers the text from
            // GetSubtitleForLiveMediaPlaybackNotification, then the song's program name, then
            // empty.
            val mostRecentSong = NowPlayingService.getMostRecentSongOrNull(liveStation)

            val title = mostRecentSong?.trackName?.takeIf { it.isNotEmpty() } ?: liveStation.name
            val subtitleMain = GetSubtitleForLiveMediaPlaybackNotification(this)

            val subtitle = subtitleMain?.takeIf { it.isNotEmpty() }
                ?: mostRecentSong?.programName?.takeIf { it.isNotEmpty() } ?: ""
            // The image prefers the song thumbnail, then the playlist thumbnail overlay value,
            // then an empty string.
            val thumbnail = mostRecentSong?.thumbnailUrl?.takeIf { it.isNotEmpty() }
            if (thumbnail != null) {
                notificationHelper.update(this, title, subtitle, thumbnail)
            } else {
                val elementOverlay = getPlaylistThumbnailElementOverlayOptional(liveStation)

                val imageUrl = elementOverlay?.value ?: ""
                notificationHelper.update(this, title, subtitle, imageUrl)
            }
        }
    }

    private fun logging(msg: String) {
        Log.i(TAG, msg)
    }

    override fun play() {
        if (mOnDemandMode) {
            playOnDemand(null, null, true)
        } else {
            playLive()
        }
    }

    /**
     * Pausing only clears play-when-ready and gives up audio focus; media and mode stay, so resume
     * continues from the same point.
     */
    override fun pause() {
        Log.d(TAG, "pause() called")
        playerLocalOrRemote.isPlayWhenReady = false
        mAfHelper.cancel()
    }

    override fun resume() {
        Log.d(TAG, "resume() called")
        playerLocalOrRemote.isPlayWhenReady = true
        mAfHelper.request()
    }

    /**
     * Stops the player only when started. In live mode, if the station actually playing is not the
     * selected one, callbacks are told about the selected station. Mode, mMediaUri and the
     * playlist are kept.
     */
    @Synchronized
    override fun stop() {
        Log.v(TAG, "stop() called")
        // Read once so the start check and the stop go to the same player even if the remote
        // session changes in between.
        val playerLocalOrRemote = playerLocalOrRemote
        if (playerLocalOrRemote.isStarted) {
            playerLocalOrRemote.stop()
        }
        if (this.isLiveMode && currentlyPlayingStation !== this.station) {
            mCallbacks.onSwitchToLive(this.station)
        }
        currentlyPlayingStation = null
        mAfHelper.cancel()
        liveRewind.onPlayerStop()
    }

    @Synchronized
    override fun seekTo(posMs: Long) {
        // Live rewind handles the seek when it can; only otherwise does the active player seek.
        if (liveRewind.seek(posMs)) {
            return
        }
        playerLocalOrRemote.seekTo(posMs)
    }

    @Synchronized
    override fun seekRelative(deltaMs: Long) {
        if (liveRewind.seekRelative(deltaMs)) {
            return
        }
        // Falls back to an absolute seek from the current position, which may itself come from
        // live rewind: at 30000 ms with a delta of -10000 this seeks to 20000.
        seekTo(position + deltaMs)
    }

    override fun registerOnTimelineChangeListener(l: Player.OnTimelineChangeListener) {
        // Each listener is added once; ensureWorkingState runs after every add or remove.
        if (!mTimelineScanner.listeners.contains(l)) {
            mTimelineScanner.listeners.add(l)
        }
        mTimelineScanner.ensureWorkingState()
    }

    override fun unregisterOnTimelineChangeListener(
        l: Player.OnTimelineChangeListener
    ) {
        mTimelineScanner.listeners.remove(l)
        mTimelineScanner.ensureWorkingState()
    }

    override fun addCallback(callback: Player.Callback) {
        mCallbacks.add(callback)
    }

    override fun removeCallback(callback: Player.Callback) {
        mCallbacks.remove(callback)
    }

    override fun disconnectRemote() {
        playerRemoteContext.disconnect()
    }

    override fun setVisualOutContainer(root: ViewGroup?) {
        // Visual output is always attached to the local player, even while a remote session is
        // active.
        playerLocal.setVisualOutContainer(root)
    }

    override fun getBufferedPercentage(): Int {
        return playerLocalOrRemote.loadingPercentage
    }

    @Deprecated(
        """Don't use this method. It was introduced to spoil internal
      structure to check if YouTube player is used currently, to make necessary
      manipulation with view. Method will be deleted when correct changes to
      original architecture will be applied."""
    )
    override val underlyingLocalPlayer: SbtPlayer
        get() = playerLocal

    override fun skipToNext() {
        // Skipping goes to live rewind whenever it reports a skip status, otherwise to the active
        // player.
        if (liveRewind.getSgRewindSkipStatus() != null) {
            liveRewind.onPlayerPlaySgRewindNext()
        } else {
            playerLocalOrRemote.next()
        }
    }

    override fun skipToPrevious() {
        if (liveRewind.getSgRewindSkipStatus() != null) {
            liveRewind.onPlayerPlaySgRewindPrev()
        } else {
            playerLocalOrRemote.previous()
        }
    }

    override fun setUseController(useController: Boolean) {
        playerLocalOrRemote.setUseController(useController)
    }

    override fun wasStationAudioStarted(stationId: Int): Boolean {
        // SparseBooleanArray returns false for ids never set.
        return mAlreadyStartedStations[stationId]
    }

    override fun setStationAudioStarted(stationId: Int) {
        mAlreadyStartedStations.put(stationId, true)
    }

    override fun onAdWizzFound(duration: Int, context: String) {
        // With nothing live playing the hit is dropped, since the underwriting is built for the
        // playing station.
        val currentlyPlayingStation = currentlyPlayingStation
        if (currentlyPlayingStation == null) {
            Log.w(TAG, "AdsWizz for null station received")
            return
        }

        val sessionUid = appUidProvider.getSessionUid()
        val underwriting = UnderwritingManager.createAdWizzUnderwriting(
            duration, context, currentlyPlayingStation, Ctx.res(), sessionUid
        )
        // The underwriting is stored for the station every time, but shown only when the replay
        // delay has elapsed.
        underwritingManager.setAdswizzUnderwriting(currentlyPlayingStation, underwriting)
        if (isNeedToReplayUnderwriting(currentlyPlayingStation)) {
            showPreroll(currentlyPlayingStation, underwriting)
        }
    }

    private fun isNeedToReplayUnderwriting(channel: Station): Boolean {
        // Example: a replayUnderwritingDelay of 15 minutes is 900000 ms; if the last large visual
        // played 10 minutes ago, 600000 is less than 900000 and nothing replays.
        val station = stationForPreroll(channel)
        val lastStartPlayTimeMillis = settingsProvider.getLargeVisualPlayTime(station)
        val replayUnderwritingMillis =
            station.replayUnderwritingDelay.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
        return TimeUtils.pastFrom(lastStartPlayTimeMillis) >= replayUnderwritingMillis
    }

    private fun stationForPreroll(station: Station): Station {
        // With the resource flag set, the primary station holds the shared play time, so one
        // preroll restarts the delay for all streams; primaryStation must then be non-null.
        return if (app.resources.getBoolean(R.bool.underwritingReplayDelayAcrossAllStreams)) {
            model.primaryStation!!
        } else {
            station
        }
    }

    private fun showPreroll(
        station: Station,
        underwriting: Underwriting
    ) {
        // The play time is stamped before the content is checked, so even an underwriting that
        // opens no screen restarts the replay delay. Only a video or a full visual ad starts
        // PrerollActivity.
        settingsProvider.setLargeVisualPlayTime(
            stationForPreroll(station),
            System.currentTimeMillis()
        )

        val hasVideo = underwriting.hasVideoPreroll()
        val hasFullVisualAd = underwriting.hasFullVisualAd()
        val hasAudioPreroll = underwriting.hasAudioPreroll()

        if (hasVideo || hasFullVisualAd) {
            val intent = PrerollActivity.starter(app, underwriting)
            app.startActivity(intent)
        }
    }

    /**
     * Last launched live job; playLive uses it to refuse overlapping launches.
     */
    private var jobLive: Job? = null

    /**
     * Checks for an alternate list of prerolls (via the VAST tag) right at playback time.
     * A single visual-only preroll is shown right away and nothing is left to play;
     * otherwise the returned prerolls are played before the stream.
     */
    private suspend fun ensurePrerollsAreShownOrNeedToPlay(station: Station): List<Underwriting> {
        // No candidate while the replay delay is still running.
        val underwriting = if (isNeedToReplayUnderwriting(station)) {
            UnderwritingManagerHelper.getNextPrerollUnderwriting(station)
        } else {
            null
        }

        if (underwriting == null) {
            return emptyList()
        }

        val vastLoader = vastPrerollLoader.get()
        val maxVastPrerolls = app.resources.getInteger(R.integer.vast_maximum_prerolls)
        // The VAST loader may expand the underwriting into up to maxVastPrerolls entries; when it
        // returns null the underwriting itself is used.
        return (vastLoader.processIfValid(underwriting, station, maxVastPrerolls) ?: listOf(underwriting))
            .eitherSomeMediaRichListOrSingleFirst()
            .let { prerolls ->
                val visualPreroll = prerolls.singleOrNull()
                // showPreroll here also stamps the replay time; prerolls that are played are shown
                // and stamped again as each ad item starts in onItemTransition.
                if (visualPreroll != null && visualPreroll.isVisualOnlyPreroll()) {
                    showPreroll(station, visualPreroll)
                    emptyList()
                } else {
                    prerolls
                }
            }
    }

    private fun List<Underwriting>.eitherSomeMediaRichListOrSingleFirst(): List<Underwriting> {
        // Example: [audio with full visual, visual-only, video] keeps the first and third.
        // [visual-only, audio-only] has no media-rich entry, so only the visual-only one, the
        // first preroll, remains; if nothing qualifies the list is empty.
        val onlyMediaRichPrerolls = filter { it.isMediaRichPreroll() }
        if (onlyMediaRichPrerolls.isNotEmpty()) {
            return onlyMediaRichPrerolls
        }

        val firstPreroll = firstOrNull { it.isPreroll() }
        return listOfNotNull(firstPreroll)
    }

    /**
     * && binds tighter than ||, so this means valid audio together with a full visual ad, or any
     * video preroll.
     */
    private fun Underwriting.isMediaRichPreroll() = hasValidAudioPreroll() && hasFullVisualAd()
            || hasVideoPreroll()

    private fun Underwriting.hasValidAudioPreroll() = hasAudioPreroll() && prerollUrl!!.isValidAudioUrl()

    /**
     * The type is guessed from the URL. A non-audio type is reported through
     * GoogleServices.reportCrash without throwing and the preroll is rejected; the filters above
     * may check the same underwriting more than once.
     */
    private fun String.isValidAudioUrl(): Boolean {
        val type = guessMediaType(this)
        if (type?.isAnyAudio() == true) {
            return true
        } else {
            GoogleServices.reportCrash(IllegalStateException("Invalid audio pre-roll URL: $this, should be audio/* but it is $type"))
            return false
        }
    }

    private fun Underwriting.isVisualOnlyPreroll() =
        hasFullVisualAd() && !hasAudioPreroll() && !hasVideoPreroll()

    private fun Underwriting.isPreroll() =
        hasValidAudioPreroll() || hasVideoPreroll() || hasFullVisualAd()

    override fun setOnSegmentChangeListener(listener: OnSegmentChangedListener?) {
        mOnSegmentChangedListener = listener
    }

    override fun setSegments(segments: Collection<Segment>?, parentCollectionArt: String?) {
        // Replaces the list and always rebuilds the playlist from it, keeping the two
        // index-aligned; a null collection leaves an empty list and a playlist built from no
        // segments.
        mSegments.clear()
        if (segments != null) {
            mSegments.addAll(segments)
        }
        // XXX: if fails to find corresponding item(media url is changed) during playback
        // it will be created a playlist with only one item, which may lead to some errors
        onDemandPlaylist = createPlaylist(mSegments, parentCollectionArt)
    }

    override fun addIcyMetadataListener(listener: OnIcyMetadataListener) {
        icyMetadataListeners.add(listener)
    }

    override fun removeIcyMetadataListener(listener: OnIcyMetadataListener) {
        icyMetadataListeners.remove(listener)
    }

    private fun onRemoteConnected(playerRemote: SbtPlayer) {
        // Hands playback to a newly connected remote player. With the local player idle there is
        // nothing to move; otherwise the remote gets the same media source at the same item and
        // the same play-when-ready.
        playerRemote.addPlayerListener(mCallbacks)
        if (playerLocal.playbackState === SbtPlayer.PlaybackState.IDLE) {
            return
        }
        val mediaSource = playerLocal.mediaSource ?: return logOrError(Unit) {
            "Can't be null if playing"
        }

        val indexOfCurrentlyPlayingSource = playerLocal.currentItemIndex
        playerRemote.isPlayWhenReady = playerLocal.isPlayWhenReady
        playerRemote.prepare(mediaSource, indexOfCurrentlyPlayingSource)
        // Only on-demand carries the position over; live media is not repositioned.
        if (isOnDemandMode) {
            playerRemote.seekTo(playerLocal.position)
        }
        // The local player is paused, not stopped, so its media stays loaded.
        playerLocal.isPlayWhenReady = false
    }

    /**
     * Logs a warning and returns the default, so callers can write return logOrError(Unit) to
     * leave early.
     */
    private fun <T> logOrError(def: T, msg: () -> String): T {
        Log.w(TAG, msg())
        return def
    }

    private fun onRemoteDisconnected(playerRemote: SbtPlayer, finishReason: Int) {
        playerRemote.removePlayerListener(mCallbacks)
        // The local player stays paused after the hand-back, and callbacks are told it is ready
        // but not playing.
        playerLocal.isPlayWhenReady = false
        mCallbacks.onPlayerStateChanged(SbtPlayer.PlaybackState.READY, false)
        if (isOnDemandMode) {
            // restore the position known by the remote on the local player.
            val segment =
                requireNotNull(segment) { "segment can't be null" }
            // -1 is sought when the context is not a cast context or has no saved position.
            val lastKnownPositionBeforeDisconnection =
                (playerRemoteContext as? SbtPlayerCastContext)?.lastKnownPositionBeforeDisconnection
                    ?: -1L
            playerLocal.seekTo(lastKnownPositionBeforeDisconnection)
            mCallbacks.onSwitchToOnDemand(segment)
        } else {
            mCallbacks.onSwitchToLive(station)
        }
    }

    private fun ensureServiceIsRunningForeground() {
        (app.applicationContext as App).mediaSessionHelper.ensureServiceIsRunningForeground()
    }

    /**
     * Backups are streams strictly lower in bitrate than the chosen one, lowest first, with null
     * bitrates counted as 0. With streams at 32, 64 and 128 and 128 chosen, the backups are 32
     * then 64; choosing 32 gives none.
     */
    private fun createLiveMediaSourceItem(station: Station, stream: Stream): SbtMediaItem {
        // Backup logic. Put lower qualities to the list.
        val uris = station.streams
            .filter { (it.bitrate ?: 0) < (stream.bitrate ?: 0) }
            .filter { it != stream }
            .sortedBy { it.bitrate }
            .map { it.url }
            .map(Uri::parse)
            .map(::ensureAdswizzListenerId)
        val stationUri = Uri.parse(getLogoForChromeCast(station))
        val metadata = SbtMediaInfo(
            title = station.name,
            subtitle = nowPlayingService.programName.value,
            imageUri = stationUri,
        )
        val uri = ensureAdswizzListenerId(Uri.parse(stream.url))
        // M3U8 streams go in as on-demand items without URL preparation; any other stream is a
        // live item with tritonUrlPreparator as its onPrepare hook.
        return if (MediaType.inferFrom(uri) == MediaType.M3U8) {
            SbtMediaItem(
                originalUri = uri,
                contentType = SbtMediaSource.ContentType.ITEM_ON_DEMAND,
                sbtMediaInfo = metadata,
                backupUrls = uris,
            )
        } else {
            SbtMediaItem(
                originalUri = uri,
                contentType = SbtMediaSource.ContentType.ITEM_LIVE,
                sbtMediaInfo = metadata,
                backupUrls = uris,
                onPrepare = tritonUrlPreparator,
            )
        }
    }

    /**
     * Adds a listenerid query parameter carrying the session uid only when the
     * streamMetadataAdWizz resource is true.
     */
    private fun ensureAdswizzListenerId(uri: Uri): Uri =
        if (!enabledAdswizz) {
            uri
        } else {
            uri.buildUpon()
                .appendQueryParameter("listenerid", appUidProvider.getSessionUid())
                .build()
        }

    private fun createAdMediaSourceItem(underwriting: Underwriting): SbtMediaItem? {
        // Audio takes precedence over video; an underwriting with neither yields null, so a
        // visual-only one never becomes a media item.
        val hasAudio = underwriting.hasAudioPreroll()
        val hasVideo = underwriting.hasVideoPreroll()
        val hasVisual = underwriting.hasFullVisualAd()

        if (hasAudio) {
            val uri = Uri.parse(underwriting.prerollUrl)
            val type = SbtMediaSource.ContentType.ITEM_ON_DEMAND
            val mediaMetadata = SbtMediaInfo(
                title = "Supported by",
                isAd = true
            )
            // The underwriting travels in the item's metadata under this key, which
            // onItemTransition reads back with the same string.
            val metadataMap =
                mapOf("feature.underwriting.METADATA_KEY_UNDERWRITING" to underwriting)
            return SbtMediaItem(
                originalUri = uri,
                contentType = type,
                sbtMediaInfo = mediaMetadata,
                metadata = metadataMap,
            )
        } else if (hasVideo) {
            val videoUrl = PrerollActivity.selectProperVisual(underwriting).visualUrl
            val uri = Uri.parse(videoUrl)
            val type = SbtMediaSource.ContentType.ITEM_VIDEO
            val mediaMetadata = SbtMediaInfo(
                title = "Supported by",
                isAd = true
            )
            val metadataMap =
                mapOf("feature.underwriting.METADATA_KEY_UNDERWRITING" to underwriting)
            return SbtMediaItem(
                originalUri = uri,
                contentType = type,
                sbtMediaInfo = mediaMetadata,
                metadata = metadataMap,
            )
        } else {
            return null
        }
    }

    /**
     * Evaluated on each access: the remote player when the context has one, otherwise the local
     * player.
     */
    private val playerLocalOrRemote: SbtPlayer
        get() = playerRemoteContext.player.orElse(playerLocal)

    /**
     * Index-aligned with onDemandPlaylist; onItemTransition maps a playlist index straight into
     * this list.
     */
    private val mSegments: MutableList<Segment> = ArrayList()
    private val mTimelineScanner: TimelineScanner = TimelineScanner(this)
    private val mCallbacks: Player.Callback.Composite = Player.Callback.Composite()
    private val mCloseApplicationReceiver: BroadcastReceiver =
        CloseApplicationReceiver()
    private val mBluetoothConnReceiver: BroadcastReceiver =
        BluetoothConnReceiver()
    private val mCallStateListener: PhoneStateListener = CallStateListener()
    private val icyMetadataListeners = OnIcyMetadataListener.Composite()
    private val mAlreadyStartedStations = SparseBooleanArray()
    /**
     * -1 until the first request; each id returned by npService.checkAndSwitch is passed back on
     * the next call and to npService.stop.
     */
    private var npSrvReqId = -1
    private val liveRewind: LiveRewind = LiveRewind(app, this, stationsCacheService!!)
    private val enabledAdswizz: Boolean = app.resources.getBoolean(R.bool.streamMetadataAdWizz)
    internal val playerLocal: SbtPlayerLocal = SbtPlayers.create(app)
    private val playerRemoteContext: SbtPlayerRemoteContext = SbtPlayers.castOrEmpty(app)
    private val mAfHelper: AudioFocusHelper = AudioFocusHelper(app)

    /**
     * Shared by the live and on-demand paths: set true only in playOnDemand, false by
     * setLiveDataAndSwitch and playLive.
     */
    private var mOnDemandMode = false
    /**
     * URL of the media last started or switched to, compared with stream URLs to detect a change;
     * stop() does not clear it.
     */
    private var mMediaUri: String? = null
    private var onDemandPlaylist: SbtMediaSource? = null
    /**
     * Assigned once in init: triton::prepareUrl when a triton instance exists, otherwise the
     * identity function.
     */
    private val tritonUrlPreparator: (Uri) -> Uri
    private var mOnSegmentChangedListener: OnSegmentChangedListener? = null

    internal fun onSgRewindShiftChanged(sgRewindShiftSeconds: Int) {
        this.sgRewindShiftSeconds = sgRewindShiftSeconds
        mCallbacks.onSgRewindShiftChanged(sgRewindShiftSeconds)
    }

    init {
        // CommonPurposeListener is added first and the local player reports to the composite, so
        // every callback follows local player events; a remote player is attached only on connect.
        addCallback(CommonPurposeListener())
        playerLocal.addPlayerListener(mCallbacks)
        playerLocal.setIcyMetaDataListener(icyMetadataListeners)
        app.registerLocalReceiver(
            mCloseApplicationReceiver,
            IntentFilter("close-application-event")
        )
        app.registerReceiver(
            mBluetoothConnReceiver, IntentFilter(
                BluetoothDevice.ACTION_ACL_CONNECTED
            )
        )
        nowPlayingService.onAudioServiceCreated(this)
        if (enabledAdswizz) {
            icyMetadataListeners.add(IcyAdWizzListener(this))
        }
        playerRemoteContext.setOnConnected(::onRemoteConnected)
        playerRemoteContext.setOnDisconnected(::onRemoteDisconnected)
        val triton = model.triton
        if (triton != null) {
            val sessionManager = triton.sessionManager()
            if (sessionManager != null) {
                // The session listener opens a preroll screen only while the app is in the
                // foreground and a station is selected, then records an impression.
                sessionManager.setSessionListener { sbm, html ->
                    fun sendAudioPrerollImpressionEvent(underwriting: Underwriting) {
                        val params = SendImpressionOnAudioPrerollUseCase.createAudioLivePrerollAnalyticsParams(underwriting)
                        metricsModel.analytics().underwritingImpression(params)
                    }

                    if (!App.isForeground) {
                        return@setSessionListener
                    }
                    val station = station ?: return@setSessionListener
                    val underwriting =
                        TritonHelper.createUnderwriting(
                            sbm,
                            html,
                            station
                        ) ?: return@setSessionListener
                    showPreroll(station, underwriting)
                    sendAudioPrerollImpressionEvent(underwriting)
                }
                addCallback(
                    TritonCallback(
                        sessionManager
                    )
                )
            }
        }
        tritonUrlPreparator = if (triton != null) {
            triton::prepareUrl
        } else {
            { it }
        }
        addCallback(PbsAdsCallback())
    }

    val notificationHelper = NotificationHelper

    inner class CommonPurposeListener : Player.Callback {
        /**
         * The ad whose VAST start event was sent; cleared when its complete event is sent, so each
         * ad gets one start and one complete.
         */
        private var currentAdUnderwriting: Underwriting? = null

        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            if (state === SbtPlayer.PlaybackState.ENDED) {
                // Reaching the end also closes a running ad.
                fireVastCompleteIfNeeded()
            }
            if (isLiveMode) {
                // In live mode, ready starts or switches the now-playing request and keeps the
                // returned id; ended or idle stops it.
                if (state === SbtPlayer.PlaybackState.READY) {
                    npSrvReqId = npService.checkAndSwitch(station, npSrvReqId)
                } else if (state === SbtPlayer.PlaybackState.ENDED || state === SbtPlayer.PlaybackState.IDLE) {
                    npService.stop(npSrvReqId)
                }
            }
        }

        override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, index: Int) {
            // A repeated transition into the same underwriting sends no second VAST start. The
            // cast to Underwriting expects the ad item to carry the metadata key set in
            // createAdMediaSourceItem, and station must be non-null.
            if (item.sbtMediaInfo.isAd) {
                sendImpressionOnAudioPrerollUseCase.invoke(item)

                val underwriting =
                    item.metadata["feature.underwriting.METADATA_KEY_UNDERWRITING"] as Underwriting

                if (underwriting != currentAdUnderwriting) {
                    currentAdUnderwriting = underwriting
                    underwriting.vastStartTrackingUrl.also(sendVastTrackingEventUseCase::invoke)
                }

                // Each ad item start also shows the visual part and restarts the replay delay
                // through showPreroll.
                showPreroll(station!!, underwriting)
                mCallbacks.onPrerollStarted()

                notificationHelper.update(this@PlayerImpl, item.sbtMediaInfo.title, "", "")
            } else {
                // Leaving an ad for real content closes it with the VAST complete event.
                fireVastCompleteIfNeeded()

                if (item.contentType == SbtMediaSource.ContentType.ITEM_LIVE || isLiveMode) {
                    val station = station
                    if (station != null) {
                        updateNotificationForLive(station)
                    }
                } else {
                    // Maps the item back to its segment by playlist index; any index outside
                    // mSegments gives null and changes nothing.
                    val index: Int = SbtMediaSources.getIndexByOriginalUri(onDemandPlaylist, item.originalUri)
                    val segment: Segment? = mSegments.getOrNull(index)
                    if (segment != null) {
                        this@PlayerImpl.segment = segment
                        mMediaUri = segment.onDemandMediaUrl
                        mCallbacks.onSwitchToOnDemand(segment)
                        // Only segments prepared with fireEvent true reach the segment-changed
                        // listener.
                        if (segment.fireEvent) {
                            mOnSegmentChangedListener?.onSegmentChanged(segment)
                        }
                        val title = segment.title
                        val subtitle = mediaMetadataSubtitle(segment)
                        val uri = item.sbtMediaInfo.imageUri
                        notificationHelper.update(this@PlayerImpl, title, subtitle, uri?.toString())
                    }
                }
            }
        }

        override fun onError(error: SbtPlayerException) {
            // Every error raises a toast except VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER.
            if (error.details != YtError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER) {
                App.toast(Player.getUiErrorMessage(error))
            }
        }

        private fun fireVastCompleteIfNeeded() {
            val underwriting = currentAdUnderwriting
                ?: return

            currentAdUnderwriting = null
            underwriting.vastCompleteTrackingUrl.also(sendVastTrackingEventUseCase::invoke)
        }
    }

    /**
     * Listens for call state changes, and appropriately stops/starts playback.
     */
    inner class CallStateListener : PhoneStateListener() {
        /**
         * Remembers that this listener paused playback, so only that pause is undone when the call
         * ends.
         */
        private var mCallPause = false

        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> {
                    if (isPlaying) {
                        // On-demand pauses fully and drops audio focus; live only clears the local
                        // player's play-when-ready, keeping focus and leaving a remote player
                        // alone.
                        if (isOnDemandMode) {
                            pause()
                        } else {
                            playerLocal.isPlayWhenReady = false
                        }
                        mCallPause = true
                    }
                }

                TelephonyManager.CALL_STATE_IDLE -> if (mCallPause) {
                    mCallPause = false
                    if (isOnDemandMode) {
                        // On-demand resumes through playOnDemand with the current segment, which
                        // resumes a paused player.
                        playOnDemand(null, null, true)
                    } else {
                        playerLocal.isPlayWhenReady = true
                    }
                }

                else -> Log.i(TAG, "Unexpected call state:$state")
            }
        }
    }

    /**
     * Listens for bluetooth connections.
     */
    inner class BluetoothConnReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only acts while playing; update receives null for title, subtitle and image.
            if (this@PlayerImpl.isPlaying) {
                notificationHelper.update(this@PlayerImpl, null, null, null)
            }
        }
    }

    inner class CloseApplicationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only ClassCastException is swallowed; anything else propagates out of onReceive.
            try {
                stop()
                disconnectRemote()
            } catch (ignore: ClassCastException) {
                Log.w(TAG, "Ignored exception during app close", ignore)
            }
        }
    }

    private inner class PbsAdsCallback : Player.Callback {
        override fun onAdEvent(adEvent: SbtPlayer.AdEvent) {
            if (adEvent.eventType == SbtPlayer.AdEvent.EventType.START) Util.recordAdsStart()

            val mediaSource = playerLocal.mediaSource
            val videoIndex = playerLocal.currentItemIndex
            val item =
                if (mediaSource != null && videoIndex >= 0 && videoIndex < mediaSource.size) mediaSource.getItem(
                    videoIndex
                ) else null
            // Throws when the current index is outside the media source, since item is then null.
            val metadata = item!!.metadata
            val station = station
            val showTitle = metadata["METADATA_KEY_PBS_SHOW_TITLE"] as String?
            val showSlug = metadata["METADATA_KEY_PBS_SHOW_SLUG"] as String?
            val videoTitle = metadata["METADATA_KEY_PBS_ASSET_TITLE"] as String?
            val videoSlug = metadata["METADATA_KEY_PBS_ASSET_SLUG"] as String?
            val title = MessageFormat.format("PBS: {0} {1}", showTitle, videoTitle)
            // MessageFormat prints a null argument as null, so a show title Nova with no video
            // title gives the title PBS: Nova null; the slug is built the same way.
            val slug = MessageFormat.format("PBS: {0} {1}", showSlug, videoSlug)
            val stationName = station?.name
            val stationId = station?.id?.toString()
            // Any ad type other than PRE or MID is reported as Video_Post.
            val adType: String = if (adEvent.adType === SbtPlayer.AdEvent.AdType.PRE) "Video_Pre"
            else if (adEvent.adType === SbtPlayer.AdEvent.AdType.MID) "Video_Mid"
            else "Video_Post"
            val layoutType = metadata["METADATA_KEY_AD_LAYOUT"] as String?
            val layoutIndex = metadata["METADATA_KEY_AD_INDEX"] as String?

            val params = UnderwritingOpParams(
                stationId,
                stationName,
                slug,
                title,
                adType,
                "400x300",
                "On_Demand",
                layoutType,
                layoutIndex,
            )
            // Events other than START, SKIP and CLICK send nothing; START has also already called
            // Util.recordAdsStart above.
            when (adEvent.eventType) {
                SbtPlayer.AdEvent.EventType.START -> metricsModel.analytics().underwritingImpression(params)
                SbtPlayer.AdEvent.EventType.SKIP -> metricsModel.analytics().underwritingSkip(params)
                SbtPlayer.AdEvent.EventType.CLICK -> metricsModel.analytics().underwritingClick(params)
            }
        }
    }

    private class TritonCallback(private val sessionManager: SessionManager) : Player.Callback {
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            // The session starts once playback is ready and meant to play and stops at the end; a
            // pause leaves it running.
            if (state == SbtPlayer.PlaybackState.READY && playWhenReady) {
                sessionManager.startSession()
            } else if (state == SbtPlayer.PlaybackState.ENDED) {
                sessionManager.stopSession()
            }
        }
    }

    companion object {
        private const val TAG = "PlayerImpl"

        /**
         * Falls back from the station's cast logo to the primary station's cast logo, then its
         * full large logo, then an empty string; throws if App.ctx() or the primary station is
         * null.
         */
        internal fun getLogoForChromeCast(station: Station): String {
            val ctx = App.ctx()!!
            val primaryStation = ctx.model().primaryStation!!
            return listOf(station.logoChromecastUrl, primaryStation.logoChromecastUrl, primaryStation.fullLargeLogoUrl)
                .firstOrNull { it.isNeitherNullNorEmpty() }
                .orEmpty()
        }

        fun isStarted(player: SbtPlayer): Boolean {
            val playbackState = player.playbackState
            // PREPARING counts as started, while isPaused and isPlaying both need READY, so a
            // preparing player is started but neither paused nor playing.
            return playbackState == SbtPlayer.PlaybackState.READY || playbackState == SbtPlayer.PlaybackState.PREPARING
        }

        fun isPaused(player: SbtPlayer): Boolean {
            return player.playbackState == SbtPlayer.PlaybackState.READY && !player.isPlayWhenReady
        }

        fun isPlaying(player: SbtPlayer): Boolean {
            return player.playbackState == SbtPlayer.PlaybackState.READY && player.isPlayWhenReady
        }

        /**
         * Create a playlist from media items.
         */
        internal fun createPlaylist(
            segments: Iterable<Segment>, parentCollectionArt: String?
        ): SbtMediaSource {
            // Items keep the order of segments, which the index lookups in playOnDemand and
            // onItemTransition rely on.
            return SbtMediaSources.of(segments.map { createOnDemandMediaSourceItem(it, parentCollectionArt) })
        }

        private fun getImageUrl(segment: Segment, parentCollectionArt: String?): String? =
            if (segment.imageUrl.isNeitherNullNorEmpty()) {
                segment.imageUrl
            } else {
                parentCollectionArt
            }

        /**
         * A segment with both URLs plays its video; with neither the URL is null.
         */
        internal val Segment.onDemandMediaUrl: String?
            get() = when {
                isVideo -> videoUrl
                isAudio -> audioUrl
                else -> null
            }

        private val Segment.isAudio get() = audioUrl.isNeitherNullNorEmpty()

        private val Segment.isVideo get() = videoUrl.isNeitherNullNorEmpty()

        private fun createOnDemandMediaSourceItem(
            segment: Segment, parentCollectionArt: String?
        ): SbtMediaItem {
            // An item already attached to the segment, as from playVideo, is reused as it is.
            return segment.sbtMediaItem as SbtMediaItem? ?: createSbtMediaItem(segment, parentCollectionArt)
        }

        private fun createSbtMediaItem(
            segment: Segment, parentCollectionArt: String?
        ): SbtMediaItem {
            val uri = Uri.parse(segment.onDemandMediaUrl)
            val type = if (segment.isVideo) SbtMediaSource.ContentType.ITEM_VIDEO
            else SbtMediaSource.ContentType.ITEM_ON_DEMAND
            val imageUrl = getImageUrl(segment, parentCollectionArt)
            val mediaMetadata = SbtMediaInfo(
                title = segment.title,
                subtitle = mediaMetadataSubtitle(segment),
                imageUri = imageUrl?.let { Uri.parse(it) },
            )
            // maxAllowedDurationSec becomes milliseconds, so 120 gives 120000; null stays null.
            return SbtMediaItem(
                originalUri = uri,
                contentType = type,
                sbtMediaInfo = mediaMetadata,
                maxAllowedDurationMs = segment.maxAllowedDurationSec?.let { it * 1000L },
            )
        }

        /**
         * Formatted authors when non-empty, otherwise the program title when non-empty, otherwise
         * an empty string.
         */
        internal fun mediaMetadataSubtitle(segment: Segment): String =
            Optional.ofNullable(segment.formatAuthors())
                .filterNot { it.isEmpty() }
                .or {
                    Optional.ofNullable(segment.program)
                        .map { it.title }
                        .filterNot { it.isEmpty() }
                }
                .orElse("")

        /**
         * True only when both are non-null and list equal original URIs in the same order.
         */
        internal fun equalsByOriginalUris(
            mediaSource1: SbtMediaSource?, mediaSource2: SbtMediaSource?
        ) = mediaSource1 != null && mediaSource2 != null
                && Arrays.equals(getUris(mediaSource1), getUris(mediaSource2))

        private fun getUris(source: SbtMediaSource): Array<Uri> =
            source.items.map { it.originalUri }.toTypedArray()
    }
}
