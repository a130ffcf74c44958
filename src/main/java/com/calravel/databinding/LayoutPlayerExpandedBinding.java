/*
 * Binds the expanded player layout to typed view fields. Each inflate overload inflates
 * R.layout.layout_player_expanded and hands the root to bind, which looks up every required child
 * by id and passes them all to the private constructor. bind is the only path that builds an
 * instance, so a binding either holds all fifteen child references non-null or is never created;
 * the first id that cannot be found aborts with a NullPointerException naming it. The seek-bar
 * separator is exposed as its own nested binding rather than a raw view, and no field changes
 * after construction.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.component.HoloCircularProgressBar;
import com.calravel.pma.feature.share.view.SharePanel;

public final class LayoutPlayerExpandedBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast to LinearLayout in bind and handed back by getRoot so the
   * caller can place it in a hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closePanelIcon;

  @NonNull
  public final HoloCircularProgressBar holoCircularBufferProgress;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton nextBtn;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final LinearLayout playerControls;

  @NonNull
  public final ImageButton prev;

  @NonNull
  public final ImageButton prevBtn;

  /**
   * A FragmentContainerView, so what appears here is supplied by a hosted fragment, not by a
   * widget this binding exposes.
   */
  @NonNull
  public final FragmentContainerView seekBar;

  /**
   * Nested binding built in bind from the view with id seek_bar_separator; reach that view's
   * children through this object.
   */
  @NonNull
  public final LayoutPlayerExpandedSeparatorBinding seekBarSeparator;

  @NonNull
  public final SharePanel sharePanel;

  @NonNull
  public final TextView sharePanelHeader;

  @NonNull
  public final ImageButton stop;

  @NonNull
  public final ImageButton switchToLive;

  /**
   * Private, so bind is the only creator and every argument has already passed its null check
   * there.
   */
  private LayoutPlayerExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closePanelIcon, @NonNull HoloCircularProgressBar holoCircularBufferProgress,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageButton next,
      @NonNull ImageButton nextBtn, @NonNull ImageButton playPause,
      @NonNull LinearLayout playerControls, @NonNull ImageButton prev, @NonNull ImageButton prevBtn,
      @NonNull FragmentContainerView seekBar,
      @NonNull LayoutPlayerExpandedSeparatorBinding seekBarSeparator,
      @NonNull SharePanel sharePanel, @NonNull TextView sharePanelHeader, @NonNull ImageButton stop,
      @NonNull ImageButton switchToLive) {
    this.rootView = rootView;
    this.closePanelIcon = closePanelIcon;
    this.holoCircularBufferProgress = holoCircularBufferProgress;
    this.mediaRouteButton = mediaRouteButton;
    this.next = next;
    this.nextBtn = nextBtn;
    this.playPause = playPause;
    this.playerControls = playerControls;
    this.prev = prev;
    this.prevBtn = prevBtn;
    this.seekBar = seekBar;
    this.seekBarSeparator = seekBarSeparator;
    this.sharePanel = sharePanel;
    this.sharePanelHeader = sharePanelHeader;
    this.stop = stop;
    this.switchToLive = switchToLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to build the root's layout params and attach is always false;
    // attaching happens through the explicit addView. With attachToParent true, parent must be
    // non-null or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_player_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerExpandedBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names the view that was
    // missing.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break on a
    // null lookup.
    missingId: {
      id = R.id.close_panel_icon;
      // findChildViewById searches below rootView, not rootView itself; lookups run in this fixed
      // order, so only the first missing id is reported and later ones are never checked.
      ImageView closePanelIcon = ViewBindings.findChildViewById(rootView, id);
      if (closePanelIcon == null) {
        break missingId;
      }

      id = R.id.holo_circular_buffer_progress;
      HoloCircularProgressBar holoCircularBufferProgress = ViewBindings.findChildViewById(rootView, id);
      if (holoCircularBufferProgress == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.player_controls;
      LinearLayout playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageButton prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.prevBtn;
      ImageButton prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      FragmentContainerView seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_separator;
      // Taken as a plain View because its children are reached through the nested binding created
      // next.
      View seekBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSeparator == null) {
        break missingId;
      }
      // Runs before the sharePanel lookup, so anything this call throws surfaces before the
      // remaining ids are checked.
      LayoutPlayerExpandedSeparatorBinding binding_seekBarSeparator = LayoutPlayerExpandedSeparatorBinding.bind(seekBarSeparator);

      id = R.id.sharePanel;
      SharePanel sharePanel = ViewBindings.findChildViewById(rootView, id);
      if (sharePanel == null) {
        break missingId;
      }

      id = R.id.sharePanelHeader;
      TextView sharePanelHeader = ViewBindings.findChildViewById(rootView, id);
      if (sharePanelHeader == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.switch_to_live;
      ImageButton switchToLive = ViewBindings.findChildViewById(rootView, id);
      if (switchToLive == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new LayoutPlayerExpandedBinding((LinearLayout) rootView, closePanelIcon,
          holoCircularBufferProgress, mediaRouteButton, next, nextBtn, playPause, playerControls,
          prev, prevBtn, seekBar, binding_seekBarSeparator, sharePanel, sharePanelHeader, stop,
          switchToLive);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.calravel:id/switch_to_live when that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
