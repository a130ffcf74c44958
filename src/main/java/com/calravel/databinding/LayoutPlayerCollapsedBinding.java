/*
 * Binds the collapsed player layout. inflate builds R.layout.layout_player_collapsed, and bind
 * looks up six required child views: the expand and play/pause image buttons, the play/pause
 * FrameLayout container, a buffer ProgressBar, a NowPlayingSmallView and a switch-to-live text
 * view. None of them is the root, which stays reachable only through getRoot. bind runs the
 * lookups in a fixed order and throws a NullPointerException naming the first absent id.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.nowplaying.view.NowPlayingSmallView;

public final class LayoutPlayerCollapsedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton expand;

    @NonNull
    public final NowPlayingSmallView nowPlayingPanel;

    @NonNull
    public final ImageButton playPause;

    @NonNull
    public final FrameLayout playPauseContainer;

    @NonNull
    public final ProgressBar progressBarBufferProgress;

    @NonNull
    public final TextView switchToLive;

    private LayoutPlayerCollapsedBinding(@NonNull LinearLayout rootView, @NonNull ImageButton expand,
            @NonNull NowPlayingSmallView nowPlayingPanel, @NonNull ImageButton playPause,
            @NonNull FrameLayout playPauseContainer, @NonNull ProgressBar progressBarBufferProgress,
            @NonNull TextView switchToLive) {
        this.rootView = rootView;
        this.expand = expand;
        this.nowPlayingPanel = nowPlayingPanel;
        this.playPause = playPause;
        this.playPauseContainer = playPauseContainer;
        this.progressBarBufferProgress = progressBarBufferProgress;
        this.switchToLive = switchToLive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root passed to bind; the constructor stored that reference as
        // is.
        return rootView;
    }

    @NonNull
    public static LayoutPlayerCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPlayerCollapsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so root is the layout's top view. A
        // non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.layout_player_collapsed, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPlayerCollapsedBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break from any check below jumps past the return to the error path, carrying the id
        // last assigned.
        missingId: {
            id = R.id.expand;
            ImageButton expand = ViewBindings.findChildViewById(rootView, id);
            if (expand == null) {
                break missingId;
            }

            id = R.id.now_playing_panel;
            // The lookup's generic result is cast to NowPlayingSmallView, so a different view type
            // under this id throws ClassCastException rather than breaking out.
            NowPlayingSmallView nowPlayingPanel = ViewBindings.findChildViewById(rootView, id);
            if (nowPlayingPanel == null) {
                break missingId;
            }

            id = R.id.play_pause;
            ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.play_pause_container;
            FrameLayout playPauseContainer = ViewBindings.findChildViewById(rootView, id);
            if (playPauseContainer == null) {
                break missingId;
            }

            id = R.id.progress_bar_buffer_progress;
            ProgressBar progressBarBufferProgress = ViewBindings.findChildViewById(rootView, id);
            if (progressBarBufferProgress == null) {
                break missingId;
            }

            id = R.id.switch_to_live;
            TextView switchToLive = ViewBindings.findChildViewById(rootView, id);
            if (switchToLive == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views. The root cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new LayoutPlayerCollapsedBinding((LinearLayout) rootView, expand, nowPlayingPanel, playPause,
                    playPauseContainer, progressBarBufferProgress, switchToLive);
        }
        // For example, with expand and now_playing_panel found but play_pause absent, id is
        // R.id.play_pause and the message gives its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
