/*
 * Binds the views of the video player layout to typed fields so callers get them without their own
 * lookups. Callers either inflate the layout into an existing parent with inflate, or pass a view
 * that is already built to bind. Both paths end in bind, which looks up seven required children
 * and builds the instance. If any child is absent, bind throws rather than returning a partial
 * binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ViewVideoplayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final FrameLayout videoView;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ViewVideoplayerBinding(@NonNull View rootView, @NonNull ImageView coverImage,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView playIcon,
      @NonNull ProgressBar progressBar, @NonNull ImageView shareIcon,
      @NonNull LinearLayout topPanel, @NonNull FrameLayout videoView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.mediaRouteButton = mediaRouteButton;
    this.playIcon = playIcon;
    this.progressBar = progressBar;
    this.shareIcon = shareIcon;
    this.topPanel = topPanel;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with the parent as root, so the layout's views are attached to the parent. It then
   * binds using the parent itself, so getRoot on the result returns the parent, not a new view. A
   * null parent is rejected explicitly even though the parameter is annotated.
   */
  @NonNull
  public static ViewVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_videoplayer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVideoplayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its resource ID in id before searching, so after a break the code below
    // knows which view was missing. Lookups run in field order and stop at the first miss.
    int id;
    missingId: {
      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.videoView;
      FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewVideoplayerBinding((View) rootView, coverImage, mediaRouteButton, playIcon,
          progressBar, shareIcon, topPanel, videoView);
    }
    // The ID is turned into its resource name for the message, so the error names the missing view
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
