/*
 * Holds typed references to the eight child views of the video player activity's layout, so
 * callers reach them without repeated lookups. Both inflate overloads build the view tree and pass
 * its root to bind. bind finds each required child by ID in a fixed order, and the first one not
 * found makes it throw a NullPointerException naming that ID. Otherwise the root and the eight
 * views are stored in final fields, and getRoot hands back that root.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.player.ui.VideoPlayerView;

/**
 * Binds the views of R.layout.activity_video_player.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * This is the layout's top view. bind casts it to LinearLayout, so a tree whose root is another
   * type fails with ClassCastException after every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView covePassportIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView videoCollection;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final TextView videoSubtitle;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ConstraintLayout videoViewHolder;

  private ActivityVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView covePassportIcon, @NonNull Toolbar toolbar,
      @NonNull TextView videoCollection, @NonNull TextView videoDescription,
      @NonNull VideoPlayerView videoPlayerView, @NonNull TextView videoSubtitle,
      @NonNull TextView videoTitle, @NonNull ConstraintLayout videoViewHolder) {
    this.rootView = rootView;
    this.covePassportIcon = covePassportIcon;
    this.toolbar = toolbar;
    this.videoCollection = videoCollection;
    this.videoDescription = videoDescription;
    this.videoPlayerView = videoPlayerView;
    this.videoSubtitle = videoSubtitle;
    this.videoTitle = videoTitle;
    this.videoViewHolder = videoViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML have nothing to be resolved against
   * and are dropped.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps the layout root, not parent, as the
    // view passed to bind, while parent still supplies layout params. Passing attachToParent true
    // with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names the view that was
    // missing.
    int id;
    // Any break leaves this labelled block and skips the return, landing on the throw below.
    missingId: {
      id = R.id.cove_passport_icon;
      // findChildViewById searches only below rootView. Each later lookup runs only if every
      // earlier one found its view.
      ImageView covePassportIcon = ViewBindings.findChildViewById(rootView, id);
      if (covePassportIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_collection;
      TextView videoCollection = ViewBindings.findChildViewById(rootView, id);
      if (videoCollection == null) {
        break missingId;
      }

      id = R.id.video_description;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.video_subtitle;
      TextView videoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.video_view_holder;
      ConstraintLayout videoViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoViewHolder == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((LinearLayout) rootView, covePassportIcon, toolbar,
          videoCollection, videoDescription, videoPlayerView, videoSubtitle, videoTitle,
          videoViewHolder);
    }
    // getResourceName gives the package:type/entry form, so a missing toolbar reports a name
    // ending in :id/toolbar. It throws Resources.NotFoundException if these resources do not know
    // the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
