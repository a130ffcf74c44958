/*
 * Shows one video with its title, description and cover image, playing it through the injected
 * shared Player and switching between an inline and a fullscreen layout as the screen rotates.
 * Launch data arrive as a parcelable Arguments object, which onCreate copies into the intent under
 * the VideoPlayerViewModel key before it reads the view model's autoplay flag. The player view and
 * the error callback are attached only between onStart and onStop, while the broadcast receivers
 * registered in onCreate are released in onDestroy. Arguments.startWithPassportCheck gates the
 * launch on a passport access check and shows one of two dialogs when access is not granted.
 */
package com.calravel.pma.feature.main.view

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.MenuProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.common.base.Strings
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.ActivityVideoPlayerBinding
import com.calravel.player.SbtMediaInfo
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayerException
import com.calravel.player.local.YtError
import com.calravel.pma.pmaIntent
import com.calravel.pma.requireLaunchArgs
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.common.android.content.registerLocalReceiver
import com.calravel.pma.common.android.content.start
import com.calravel.pma.common.android.content.unregisterLocalReceiver
import com.calravel.pma.common.android.content.unregisterReceiverSafe
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.ui.ScreenOrientation
import com.calravel.pma.common.ui.getScreenOrientation
import com.calravel.pma.common.ui.isOrientationLandscape
import com.calravel.pma.core.navigation.AppNavigator
import com.calravel.pma.core.navigation.setNavigator
import com.calravel.pma.core.navigation.performNavigation
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel
import com.calravel.pma.feature.main.presenter.ArgumentsProvider
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import com.calravel.pma.feature.pbs.passport.LoginActivity
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pma.feature.pbs.passport.PbsPassportUtils
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.player.data.CastHelper
import com.calravel.pma.feature.player.ui.VideoPlayerView
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest
import com.calravel.pma.feature.share.view.ShareDialogHelper
import com.calravel.pra.metrics.google.OpenOnDemandItemParams
import com.calravel.pra.metrics.google.OpenSectionItemParams
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

/**
 * Hilt injects the two lateinit fields, so they can be read only from onCreate onward.
 */
@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    @Inject
    lateinit var pbsPassportManager: PbsPassportManager

    @Inject
    lateinit var player: Player

    /**
     * True while the player fills the screen. Once set, updateLayoutParams keeps it true across
     * rotations until exitFullscreen clears it.
     */
    private var fullscreenMode = false

    /**
     * Read from the launching intent once, on first access, and reused afterwards.
     */
    val arguments: Arguments by lazy(this::requireLaunchArgs)

    /**
     * Registered in onStart and removed in onStop, so errors reach this activity only while it is
     * visible.
     */
    private val playerCallback = object : Player.Callback {

        override fun onError(error: SbtPlayerException) {
            Log.w(TAG, "Error loading video.", error)
            // Only this one error keeps the screen open, swapping the play icon for an external
            // redirect. Any other error stops local playback and closes the activity.
            if (error.details == YtError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER) {
                setupRedirectToYoutubeExternal()
            } else {
                onExit()
                finish()
            }
        }
    }

    /**
     * Its screen-off receiver is registered at the end of onCreate and both receivers are dropped
     * in onDestroy.
     */
    private val scrOnOffManager = ScrOnOffManager()

    /**
     * Kept so onDestroy can unregister it. The receiver clears it itself when it fires, so it is
     * never unregistered twice.
     */
    private var closeAppReceiver: BroadcastReceiver? = null

    /**
     * Built on first access without locking, so it must only be touched from the main thread.
     */
    private val vb: ActivityVideoPlayerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityVideoPlayerBinding.inflate(layoutInflater)
    }
    private val vm by viewModels<VideoPlayerViewModel>()

    // Follows the screen going off and back on while the player is shown
    inner class ScrOnOffManager {
        // Registers scrOn each time the screen turns off, so the screen-on event is received only
        // after an off event.
        val scrOff: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                registerReceiver(scrOn, IntentFilter(Intent.ACTION_SCREEN_ON))
            }
        }
        // Unregisters itself on the first screen-on event, so every off and on pair registers and
        // releases it once.
        val scrOn: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                unregisterReceiverSafe(scrOn)
            }
        }

        fun registerScrOff() {
            registerReceiver(scrOff, IntentFilter(Intent.ACTION_SCREEN_OFF))
        }

        fun unregisterAll() {
            unregisterReceiverSafe(scrOn)
            unregisterReceiverSafe(scrOff)
        }
    }

    /**
     * The share item shares the same segment that setupShare builds, and the fullscreen item goes
     * through the same path as the portrait auto-fullscreen in play.
     */
    private fun initToolbar() {
        setSupportActionBar(vb.toolbar)
        title = arguments.videoCollection
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.video_player_menu, menu)
                SegmentDetailsActivity.applyActionBarIconColor(menu, resources)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_share -> performNavigation(
                            ShareSegmentNavigationRequest(createShareableSegment(arguments)))
                    R.id.menu_fullscreen -> enterFullscreen()
                    else -> return false
                }
                return true
            }
        }, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before vm is first read (vm.autoplay below), so that VideoPlayerViewModel can
        // find its launch arguments in the intent.
        intent.putExtra(ArgumentsProvider.viewModelArgsKey(VideoPlayerViewModel::class.qualifiedName), arguments)

        // If the activity is already finishing after the base onCreate, no views, receivers or
        // metrics are set up, and onDestroy then has nothing registered to release.
        if (isFinishing) {
            return
        }

        // Child security is on unless the launcher set childSecurity to false. A violation pauses
        // playback in onViolateChildSecurity.
        setChildSecurityCheckEnabled(arguments.childSecurity)
        // Lets the video show over the lock screen and dismisses the keyguard.
        window?.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        setContentView(vb.root)

        vb.covePassportIcon.setDisplaying(arguments.displayPassportIcon)
        vb.videoTitle.setText(arguments.videoTitle)
        vb.videoDescription.setText(arguments.description)
        Ui.setTextOrGone(vb.videoCollection, Strings.emptyToNull(arguments.videoCollection))
        Ui.setTextOrGone(vb.videoSubtitle, Strings.emptyToNull(arguments.videoSubtitle))

        vb.videoPlayerView.run {
            setupShare(this, arguments)
            setDisplayCast(CastHelper.isEnabled(this@VideoPlayerActivity))
            setCoverImage(arguments.imageUrl)

            // Autoplay is skipped while a remote session is active, so opening the screen never
            // takes over a cast. In that case the cover stays up and playback starts from the play
            // icon.
            if (vm.autoplay && !player.isRemoteSessionEnabled) {
                hideCoverPanel()
                play(arguments)
            } else {
                hideVideoPanel()
                onPlayIconClickListener = {
                    play(arguments)
                }
            }
        }

        initToolbar()

        // Applies the starting orientation at once. For example, launching in landscape makes
        // updateLayoutParams choose fullscreen before any rotation happens.
        resources.configuration.also {
            updateLayoutParams(it)
        }

        // A local broadcast on "close-application-event" stops any playing video even while this
        // screen stays open.
        closeAppReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                unregisterLocalReceiver(this)
                // Cleared so onDestroy does not unregister the same receiver a second time.
                closeAppReceiver = null
                if (player.isPlaying) {
                    player.stop()
                }
            }
        }.also { registerLocalReceiver(it, IntentFilter("close-application-event")) }

        scrOnOffManager.registerScrOff()

        val station = App.audioService.station

        // Values from the launch metrics win, and each one falls back to the station currently
        // held by the audio service. Both can end up null.
        val stationId = arguments.metrics?.stationId?.toString() ?: station?.id?.toString()
        val stationName = arguments.metrics?.stationName ?: station?.name

        // A parent type of "LiveFragment" is logged as a section item and every other parent as an
        // on-demand item, with the same parameters in both cases.
        if ("LiveFragment" == arguments.parentType) {
            metrics().analytics().openSectionItem(OpenSectionItemParams(
                    stationId, stationName, arguments.parentName,
                    arguments.videoTitle, null,
                    "video"
            ))

        } else {
            metrics().analytics().openOnDemandItem(OpenOnDemandItemParams(
                    stationId, stationName, arguments.parentName,
                    arguments.videoTitle, null,
                    "video"
            ))
        }

        setNavigator(AppNavigator(this, 0))
    }

    /**
     * Nothing plays without a non-empty videoUrl, even when a segment is given. In that case only
     * a toast is shown.
     */
    private fun play(arguments: Arguments) {
        if (LangUtils.isNotEmpty(arguments.videoUrl)) {
            val segment = arguments.segment
            if (segment != null) {
                // A launched segment takes the on-demand path, and the other media fields in
                // Arguments are then ignored.
                player.playOnDemand(segment, null, true, false)
            } else {

                // The fields are mapped on purpose: videoTitle becomes the album, description
                // becomes the title, a null subtitle becomes an empty string and null metadata
                // becomes an empty map.
                val item = SbtMediaItem(
                    Uri.parse(arguments.videoUrl),
                    SbtMediaSource.ContentType.ITEM_VIDEO,
                    SbtMediaInfo(
                        album = arguments.videoTitle,
                        subTitle = arguments.videoSubtitle ?: "",
                        title = arguments.description,
                        image = arguments.imageUrl?.let { Uri.parse(it) },
                        chapters = arguments.chapters
                    ),
                    adTagUri = arguments.adTagUri,
                    metadata = arguments.metadata.orEmpty(),
                    originalUrlForCast = arguments.videoUrlForCast
                )

                player.playVideo(item)
            }

            // Starting playback in portrait expands the player. System bars stay visible, because
            // setFullscreen hides them only in landscape.
            if (getScreenOrientation(this) == ScreenOrientation.PORTRAIT) {
                enterFullscreen()
            }

        } else {
            App.toast(getString(R.string.video_player_activity_no_video_to_play))
        }
    }

    /**
     * The view and callback are bound again on each start, since onStop releases them.
     */
    override fun onStart() {
        super.onStart()
        vb.videoPlayerView.registerPlayer(player)
        player.addCallback(playerCallback)
        player.setUseController(true)
    }

    /**
     * Only the view and callback are detached here. The player itself is not stopped on stop.
     */
    override fun onStop() {
        super.onStop()
        vb.videoPlayerView.unregisterPlayer()
        player.removeCallback(playerCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        scrOnOffManager.unregisterAll()
        // Null when the close-application receiver has already fired and unregistered itself.
        closeAppReceiver?.let { unregisterLocalReceiver(it) }
        closeAppReceiver = null
    }

    /**
     * Re-runs the fullscreen rule for the new orientation before releasing any portrait lock.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutParams(newConfig)

        // exitFullscreen locks the screen to portrait to rotate back. Once that rotation has
        // arrived, the lock is swapped for the user's rotation setting so the device can turn
        // freely again.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first leaves a fullscreen that the user entered. Only a screen launched with
        // fullscreen, or one already inline, exits on the first press.
        if (fullscreenMode && !arguments.fullscreen) {
            exitFullscreen()
            return
        }
        onExit()
        super.onBackPressed()
    }

    /**
     * While casting remotely, leaving the screen keeps the remote playback going. Otherwise local
     * video is stopped and the player is handed back to its station.
     */
    internal fun onExit() {

        if (!player.isRemoteSessionEnabled) {
            player.stop()
            player.setLiveDataAndSwitch(player.station)
        }
    }

    /**
     * After the base handling, playback is paused.
     */
    override fun onViolateChildSecurity() {
        super.onViolateChildSecurity()
        player.pause()
    }

    /**
     * The variable named fullscreen is true in portrait. Any non-portrait orientation always gives
     * fullscreen, and portrait keeps the current mode or the launch flag. Example: portrait, mode
     * false, flag false gives inline. Rotating to landscape gives fullscreen, and rotating back
     * still gives fullscreen because the mode is now true.
     */
    private fun updateLayoutParams(config: Configuration) {
        val fullscreen = config.orientation == Configuration.ORIENTATION_PORTRAIT
        setFullscreen(fullscreenMode || !fullscreen || arguments.fullscreen)
    }

    /**
     * The only place fullscreenMode is written, so action bar, system bars and layout sizes always
     * change together.
     */
    private fun setFullscreen(fullscreen: Boolean) {
        fullscreenMode = fullscreen
        if (fullscreen && isOrientationLandscape(this)) hideSystemUI() else showSystemUI()
        supportActionBar?.run {
            if (fullscreen) hide() else show()
        }
        vb.videoViewHolder.layoutParams.height = if (fullscreen) MATCH_PARENT else WRAP_CONTENT
        // Inline, the player view is sized 0 by 0 and gets its size from its layout constraints
        // instead of from these params.
        vb.videoPlayerView.layoutParams.height = if (fullscreen) MATCH_PARENT else 0
        vb.videoPlayerView.layoutParams.width = if (fullscreen) MATCH_PARENT else 0
        vb.videoPlayerView.requestLayout()
    }

    internal fun enterFullscreen() {
        setFullscreen(true)
    }

    /**
     * The portrait request triggers onConfigurationChanged, which then releases the lock. The mode
     * is cleared first so that updateLayoutParams picks the inline layout.
     */
    private fun exitFullscreen() {
        if (isOrientationLandscape(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setFullscreen(false)
    }

    /**
     * Draws content behind the bars and hides them, and a swipe shows them briefly.
     */
    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Undoes hideSystemUI, so content is laid out inside the bars again.
     */
    private fun showSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Shows the cover again so the next tap opens the video outside the app instead of retrying
     * the embedded player.
     */
    internal fun setupRedirectToYoutubeExternal() {
        vb.videoPlayerView.run {
            setCoverImage(arguments.imageUrl)
            onPlayIconClickListener = this@VideoPlayerActivity::redirectToYoutubeExternal
            showCoverPanel()
        }
    }

    /**
     * Opens the video URL in WebActivity, then resets the view to its cover so returning shows the
     * same redirect prompt.
     */
    private fun redirectToYoutubeExternal() {
        val uri: Uri = Uri.parse(arguments.videoUrl)
        WebActivity.Arguments(uri, arguments.videoTitle).launcher().start(this)

        vb.videoPlayerView.run {
            showCoverPanel()
            hideVideoPanel()
        }
    }

    /**
     * Launch parameters passed through the intent. The fields are mutable, so
     * startWithPassportCheck can set displayPassportIcon just before launching.
     */
    @Parcelize
    class Arguments(
            var videoTitle: String? = null,
            var videoUrl: String? = null,
            var videoUrlForCast: String? = null,
            var childSecurity: Boolean = true,
            var description: CharSequence? = null,
            var displayPassportIcon: Boolean = false,
            var imageUrl: String? = null,
            var parentName: String? = null,
            var parentType: String? = null,
            var videoCollection: String? = null,
            var videoSubtitle: String? = null,
            var chapters: LongArray? = null,
            var shareUrl: String? = null,
            var segment: Segment? = null,
            var adTagUri: Uri? = null,
            var metadata: Map<String, String>? = null,
            var metrics: ShowActivity.MetricsBundle? = null,
            var autoplay: Boolean = false,
            var fullscreen: Boolean = false
    ) : Parcelable {

        fun toIntent(): Intent {
            return pmaIntent(VideoPlayerActivity::class, this)
        }

        fun start(context: Context) {
            toIntent().start(context)
        }

        /**
         * The access check runs on the IO scheduler and its result is handled on the main thread.
         * The activity starts only when access is granted, and a failed check shows a toast.
         */
        fun startWithPassportCheck(ctx: Context, needPassport: Boolean) {

            val passportManager = Dependencies.get().pbsPassportManager()

            Single.fromCallable { passportManager.resolvePassportAccess(needPassport) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        when (it) {
                            PbsPassportManager.AccessState.LOGIN_REQUIRED -> {
                                showLoginAlertDialog(ctx)
                            }
                            PbsPassportManager.AccessState.ACCESS_DENIED -> {
                                showMvaultAlertDialog(ctx)
                            }
                            PbsPassportManager.AccessState.ACCESS_GRANTED -> {
                                // The passport icon is shown only when a passport was required for
                                // this launch.
                                displayPassportIcon = needPassport
                                start(ctx)
                            }
                        }

                    }, {
                        // An error during the access check neither shows a dialog nor starts the
                        // activity.
                        App.toast(ctx.getString(R.string.video_player_activity_cannot_verify_access))
                    })
        }
    }

    override fun isAllowedToRotate() = true

    companion object {
        private const val DEMO_VMAP_URL =
            "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/ad_rule_samples&ciu_szs=300x250&ad_rule=1&impl=s&gdfp_req=1&env=vp&output=vmap&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ar%3Dpremidpost&cmsid=496&vid=short_onecue&correlator="

        private const val DEMO_VMAP_ENABLED = false
        private val TAG = VideoPlayerActivity::class.java.simpleName

        /**
         * The share dialog helper is built once from the arguments as they are at setup, and each
         * tap on the share icon reuses it.
         */
        internal fun setupShare(videoPlayerView: VideoPlayerView, arguments: Arguments) {
            val segment = createShareableSegment(arguments)
            val helper = ShareDialogHelper(videoPlayerView.context, segment)
            videoPlayerView.setShareIconAction { helper.showShareDialog() }
        }

        /**
         * Builds a minimal segment for sharing. The parent name becomes the program title and a
         * null video title becomes an empty string.
         */
        internal fun createShareableSegment(arguments: Arguments): Segment = Segment().apply {
            imageUrl = arguments.imageUrl
            isNewsFeed = false
            program = Program().apply { title = arguments.parentName }
            title = arguments.videoTitle ?: ""
            videoUrl = arguments.videoUrl
            url = arguments.shareUrl
        }

        /**
         * Offers cancel, a learn-more page and login. None of the choices starts the video.
         */
        fun showLoginAlertDialog(context: Context) {
            AlertDialog.Builder(context)
                    .setMessage(R.string.pbs_passport_required)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setNeutralButton(R.string.pbs__passport_learn_more) { _, _ -> PbsPassportUtils.startLearnMore(context) }
                    .setPositiveButton(R.string.login) { _, _ -> LoginActivity.start(context) }
                    .show()
        }

        /**
         * Informs only and has a single dismiss button. The context may be null here.
         */
        fun showMvaultAlertDialog(context: Context?) {
            AlertDialog.Builder(context)
                    .setMessage(R.string.pbs_mvault_check_failed)
                    .setNegativeButton(android.R.string.ok, null)
                    .show()
        }
    }
}
