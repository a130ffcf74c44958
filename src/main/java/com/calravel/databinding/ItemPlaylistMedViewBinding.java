/*
 * Binds the item_playlist_med_view layout, exposing four TextViews and one ImageView alongside the
 * LinearLayout root. Both inflate overloads create the tree from that layout and delegate to bind.
 * bind resolves the children by ID in alphabetical field order and constructs the binding only
 * when all five exist. The parameterless inflate covers the detached case, with no parent and no
 * attach.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemPlaylistMedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amazonTextView;

  @NonNull
  public final TextView arkivTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView itunesTextView;

  @NonNull
  public final TextView songTitleTextView;

  private ItemPlaylistMedViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amazonTextView, @NonNull TextView arkivTextView,
      @NonNull ImageView iconImageView, @NonNull TextView itunesTextView,
      @NonNull TextView songTitleTextView) {
    this.rootView = rootView;
    this.amazonTextView = amazonTextView;
    this.arkivTextView = arkivTextView;
    this.iconImageView = iconImageView;
    this.itunesTextView = itunesTextView;
    this.songTitleTextView = songTitleTextView;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemPlaylistMedViewBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemPlaylistMedViewBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent, when given, only supplies layout params here. The view is added to it below only
  // when attachToParent is true, which then requires parent to be non-null.
  View root = inflater.inflate(R.layout.item_playlist_med_view, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemPlaylistMedViewBinding bind(@NonNull View rootView) {
  int id;
  // id is updated before each lookup so that, on a break, the failing lookup's ID is the one
  // reported. For example, a missing itunesTextView after three successful lookups gives a message
  // naming itunesTextView.
  missingId: {
    id = R.id.amazonTextView;
    TextView amazonTextView = ViewBindings.findChildViewById(rootView, id);
    if (amazonTextView == null) {
      break missingId;
    }

    id = R.id.arkivTextView;
    TextView arkivTextView = ViewBindings.findChildViewById(rootView, id);
    if (arkivTextView == null) {
      break missingId;
    }

    id = R.id.iconImageView;
    ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
    if (iconImageView == null) {
      break missingId;
    }

    id = R.id.itunesTextView;
    TextView itunesTextView = ViewBindings.findChildViewById(rootView, id);
    if (itunesTextView == null) {
      break missingId;
    }

    id = R.id.songTitleTextView;
    TextView songTitleTextView = ViewBindings.findChildViewById(rootView, id);
    if (songTitleTextView == null) {
      break missingId;
    }

    // Casting the root means a layout whose top element is not a LinearLayout fails here with
    // ClassCastException, after all lookups have succeeded.
    return new ItemPlaylistMedViewBinding((LinearLayout) rootView, amazonTextView, arkivTextView,
        iconImageView, itunesTextView, songTitleTextView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
