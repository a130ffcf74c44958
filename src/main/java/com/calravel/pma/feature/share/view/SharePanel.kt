/*
 * Shows a horizontally scrolling row of share buttons for what the audio service is playing and
 * routes each tap to a sharing action. While visible it listens to the audio service, and each
 * switch between live and on-demand playback rereads the station and segment and rebuilds the row.
 * The buttons are inflated once and kept in fields, then removed and re-added in the order
 * loadItems returns. Click handlers read mStation and mSegment, which refreshData, setStation or
 * setSegment must set first. Live mode changes which buttons appear and what the bookmark and
 * email buttons do.
 */
package com.calravel.pma.feature.share.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.annimon.stream.Exceptional
import com.annimon.stream.Optional
import com.annimon.stream.function.Consumer
import com.google.common.base.Strings
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.ViewSharePanelBinding
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.pma.feature.player.Player
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.BOOKMARK_TYPE
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.EMAIL_TYPE
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.FACEBOOK_TYPE
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.GENERIC_TYPE
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.SMS_TYPE
import com.calravel.pma.feature.share.view.ShareDialogHelper.ShareType.TWITTER_TYPE
import java.util.concurrent.atomic.AtomicInteger

class SharePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalScrollView(context, attrs, defStyle), View.OnClickListener {

    /**
     * Holds the visible buttons in display order; updateSharePanel removes and re-adds its
     * children on every call.
     */
    private val shareIconContainer: LinearLayout
    private val facebookButton: ImageButton
    private val twitterButton: ImageButton
    private val bookmarkButton: ImageButton
    private val emailButton: ImageButton
    private val messageButton: View
    private val shareButton: ImageButton

    /**
     * A single listener instance, so the object added to the audio service is the same one later
     * removed.
     */
    private val audioServiceCallback: Player.Callback = AudioServiceListener()

    /**
     * Station and segment used by the click handlers; they keep their last values until
     * refreshData or a setter replaces them.
     */
    private var mStation: Station? = null
    private var mSegment: Segment? = null

    init {
        inflate(context, R.layout.view_share_panel, this)
        val binding = ViewSharePanelBinding.bind(this)
        shareIconContainer = binding.shareIconContainer
        facebookButton = binding.facebookButton
        twitterButton = binding.twitterButton
        bookmarkButton = binding.bookmarkButton
        emailButton = binding.emailButton
        messageButton = binding.messageButton
        shareButton = binding.shareButton
        // Every button uses this panel's onClick, which dispatches on the view id.
        facebookButton.setOnClickListener(this)
        twitterButton.setOnClickListener(this)
        bookmarkButton.setOnClickListener(this)
        emailButton.setOnClickListener(this)
        messageButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
    }

    // Drop horizontal centering once the content is wider than the panel, so it scrolls from the start
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // getChildAt returns null when there is no child, and the is-check below rejects null as
        // well.
        val child = getChildAt(0)

        if (childCount > 0 && child is ViewGroup) {
            if (child.measuredWidth > measuredWidth) {
                // HorizontalScrollView is a FrameLayout, so its child carries FrameLayout params;
                // only the CENTER_HORIZONTAL bits are cleared, so other gravity bits such as
                // vertical ones are kept.
                val params = child.getLayoutParams() as FrameLayout.LayoutParams
                child.setLayoutParams(
                    FrameLayout.LayoutParams(
                        params.width,
                        params.height,
                        params.gravity and Gravity.CENTER_HORIZONTAL.inv()
                    )
                )
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Registering only while visible means hidden panels do not rebuild on playback switches;
        // becoming visible refreshes at once, since switches made while hidden were not heard.
        when (visibility) {
            View.GONE, View.INVISIBLE -> App.getAudioService().removeCallback(audioServiceCallback)
            View.VISIBLE -> {
                Log.d(TAG, "onVisibilityChanged() called with: visibility = [$visibility]")
                App.getAudioService().addCallback(audioServiceCallback)
                refreshData()
            }
        }
    }

    /**
     * Removes the listener here too, so a panel that leaves the window while still visible stays
     * unregistered.
     */
    override fun onDetachedFromWindow() {
        App.getAudioService().removeCallback(audioServiceCallback)
        super.onDetachedFromWindow()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.facebookButton -> onFacebookButtonClick()
            R.id.twitterButton -> onTwitterButtonClick()
            R.id.bookmarkButton -> onBookmarkButtonClick()
            R.id.emailButton -> onEmailButtonClick()
            R.id.messageButton -> onMessageBtnClick()
            R.id.shareButton -> onGenericShareBtnClick()
            else -> Log.e(TAG, "Unexpected Id")
        }
    }

    /**
     * Pulls station and segment from the audio service, overwriting any values given through
     * setStation or setSegment.
     */
    fun refreshData() {
        mStation = App.getAudioService().station
        mSegment = App.getAudioService().segment
        updateSharePanel()
    }

    /**
     * Unlike refreshData, this setter does not redraw the row; updateSharePanel must be called
     * afterwards.
     */
    fun setStation(station: Station?) {
        mStation = station
    }

    fun setSegment(segment: Segment?) {
        this.mSegment = segment
    }

    fun updateSharePanel() {
        val context = getContext()
        // In live mode no segment is passed, so loadItems includes the bookmark entry only when
        // the current program is bookmarkable.
        val segment = if (App.getAudioService().isLiveMode) null else mSegment
        val list =
            loadItems(context, segment, isCurrentProgramBookmarkable)

        shareIconContainer.removeAllViews()

        for (item in list) {
            when (item.shareType) {
                // loadItems can keep the bookmark entry on the segment rules alone; this check
                // still hides the button unless the current program is bookmarkable.
                BOOKMARK_TYPE -> if (isCurrentProgramBookmarkable) {
                    shareIconContainer.addView(bookmarkButton)
                }

                EMAIL_TYPE -> shareIconContainer.addView(emailButton)
                FACEBOOK_TYPE -> shareIconContainer.addView(facebookButton)
                TWITTER_TYPE -> shareIconContainer.addView(twitterButton)
                SMS_TYPE -> shareIconContainer.addView(messageButton)
                GENERIC_TYPE -> shareIconContainer.addView(shareButton)
            }
        }

        // Widths come from the last layout pass, before the new children are laid out. Example: a
        // 600 px row in a 400 px panel scrolls to 100, centering the row.
        if ( shareIconContainer.width > this.width) {
             smoothScrollTo( (shareIconContainer.width - this.width) / 2, 0)
        }

    }

    /**
     * False when no current program is found.
     */
    private val isCurrentProgramBookmarkable: Boolean
        get() = currentProgram.mapToBoolean { program -> isBookmarkableProgram(program) }.orElse(false)

    /**
     * In live mode the program comes from the now-playing data. Otherwise it is the program of the
     * audio service's current segment, and it is empty when there is no segment or the segment is
     * a news feed.
     */
    private val currentProgram: Optional<Program>
        get() {
            // A failing lookup is logged. The or branch then reads currentLiveProgram once more
            // under the same exception guard.
            if (App.getAudioService().isLiveMode) {
                val optionalProgram =
                    Exceptional.of {
                        checkNotNull(App.ctx()).nowPlaying().currentLiveProgram
                    }
                        .ifException { e -> Log.w(TAG, "When update ui", e) }
                        .optional
                        .map(
                            com.annimon.stream.function.Function<Program?, Program> { Program::class.java.cast(it) })
                        .or { Exceptional.of<Program> { checkNotNull(App.ctx()).nowPlaying().currentLiveProgram }.optional }

                return optionalProgram
            } else {
                // Reads the service's segment rather than mSegment, so this can differ from what
                // the click handlers share.
                return Optional.ofNullable<Segment>(App.getAudioService().segment)
                    .filterNot { it.isNewsFeed }.map { it.program }
            }
        }

    private fun onBookmarkButtonClick() {
        val context = getContext()
        // Falls back to the app's primary station when no station has been set.
        val station: Station = mStation ?: primaryStation
        // Live bookmarks pass the service's timeToLive truncated to Int, while on-demand bookmarks
        // pass mSegment.
        if (App.getAudioService().isLiveMode) {
            ShareBookmark.shareThroughBookmark(
                context, station.id,
                App.getAudioService().timeToLive.toInt(), App.stationsService
            )
        } else {
            ShareBookmark.shareThroughBookmark(context, station.id, mSegment, App.stationsService)
        }
    }

    private fun onFacebookButtonClick() {
        // Requires mStation to be set; the segment may be null.
        ShareMethods.FACEBOOK.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun onTwitterButtonClick() {
        ShareMethods.TWITTER.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun onEmailButtonClick() {
        // In live mode, a bookmarkable program brings up a choice between sharing now and sharing
        // once ready, and any other program is shared at once. On demand, both mStation and
        // mSegment must be set.
        if (App.getAudioService().isLiveMode) {
            if (isCurrentProgramBookmarkable) {
                showEmailPopup()
            } else {
                shareEmailImmediately()
            }
        } else {
            ShareMethods.EMAIL.shareOnDemand(context, mStation!!, mSegment!!)
        }
    }

    private fun onMessageBtnClick() {
        ShareMethods.SMS.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun shareEmailImmediately() {
        ShareMethods.EMAIL.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun onGenericShareBtnClick() {
        ShareMethods.GENERIC.shareFromPlayer(context, mStation!!, mSegment)
    }

    private fun showEmailPopup() {
        // When no current program is found, no popup is shown and the tap has no effect.
        currentProgram.ifPresent(Consumer { program -> this.showPopup(program) })
    }

    fun showPopup(program: Program) {
        val context = getContext()
        val programTitle = Strings.nullToEmpty(program.title)

        // Holds the checked row for the positive button; it starts at 0 to match the preselected
        // first item.
        val radioGroupSelection = AtomicInteger(0)

        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.share_program_select_sharing))
            .setSingleChoiceItems(
                arrayOf<CharSequence?>(
                    context.getString(R.string.share_program_immediately, programTitle),
                    context.getString(R.string.share_program_as_soon_as_ready, programTitle)
                ), 0
            ) { dialog: DialogInterface?, which: Int ->
                radioGroupSelection.set(
                    which
                )
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .setPositiveButton(context.getString(R.string.share_program_share)) { dialog: DialogInterface?, which: Int ->
                when (radioGroupSelection.get()) {
                    // Row 0 emails the live audio with the station's most recent song and the
                    // program's title and url.
                    0 -> ShareMethods.EMAIL.shareLiveAudio(
                        context, mStation!!,
                        PlaylistDatasource.getMostRecentSong(mStation!!.id),
                        program.title, program.url
                    )

                    // Row 1 opens the bookmark screen for the station.
                    1 -> ShareBookmarkActivity.start(context, mStation!!.id)
                    else -> Log.wtf(TAG, "Selected item does not exist")
                }
            }
            .show()
    }

    /**
     * Both switches ignore their argument and call refreshData, which rereads station and segment
     * from the service.
     */
    inner class AudioServiceListener : Player.Callback {
        override fun onSwitchToOnDemand(segment: Segment?) {
            refreshData()
        }

        override fun onSwitchToLive(station: Station?) {
            refreshData()
        }
    }

    companion object {
        private const val TAG = "SharePanel"

        private val primaryStation: Station
            get() {
                // checkNotNull throws IllegalStateException when the app context is null.
                val app = checkNotNull(App.ctx())
                return app.model().primaryStation
            }
    }
}
