/*
 * Binds the player_now_playing_collapsed layout, whose views are inflated directly into a
 * caller-supplied parent rather than under a root of their own. inflate attaches the layout to
 * parent and then calls bind on that same parent, so both TextViews are looked up among the
 * parent's descendants. bind can also be called on its own for a parent that already holds these
 * views.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.player_now_playing_collapsed. Its views are added straight into the parent passed to inflate,
 * so getRoot returns that parent.
 */
public final class PlayerNowPlayingCollapsedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView nowPlayingTextView;

  @NonNull
  public final TextView onAirNowTextView;

  private PlayerNowPlayingCollapsedBinding(@NonNull View rootView,
      @NonNull TextView nowPlayingTextView, @NonNull TextView onAirNowTextView) {
    this.rootView = rootView;
    this.nowPlayingTextView = nowPlayingTextView;
    this.onAirNowTextView = onAirNowTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerNowPlayingCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout has no root of its own to return; a null parent
    // is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind receives
    // parent, and why no cast to a specific layout class is made.
    inflater.inflate(R.layout.player_now_playing_collapsed, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerNowPlayingCollapsedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.now_playing_text_view;
      TextView nowPlayingTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingTextView == null) {
        break missingId;
      }

      id = R.id.on_air_now_text_view;
      TextView onAirNowTextView = ViewBindings.findChildViewById(rootView, id);
      if (onAirNowTextView == null) {
        break missingId;
      }

      return new PlayerNowPlayingCollapsedBinding(rootView, nowPlayingTextView, onAirNowTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
