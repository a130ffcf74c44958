/*
 * Holds direct references to the views of the item_menu_more layout. Both inflate overloads build
 * the tree from that layout and pass its root to bind. bind resolves four child views by ID in a
 * fixed order and throws on the first one that is absent. The root must be a LinearLayout because
 * bind casts it. Every field is final and is set once in the private constructor.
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

public final class ItemMenuMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView nowPlayingIcon;

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final TextView title;

  private ItemMenuMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImageView,
      @NonNull ImageView nowPlayingIcon, @NonNull LinearLayout parentView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.nowPlayingIcon = nowPlayingIcon;
    this.parentView = parentView;
    this.title = title;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating with attach false keeps the new root detached, so the add below happens only on
  // request. With a null parent, the root gets no layout params derived from a parent.
  View root = inflater.inflate(R.layout.item_menu_more, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemMenuMoreBinding bind(@NonNull View rootView) {
  int id;
  // Each step stores the ID before searching, so a break leaves id pointing at the view that was
  // not found. For example, if iconImageView is present but nowPlayingIcon is absent, the message
  // names nowPlayingIcon and the last two views are never searched.
  missingId: {
    id = R.id.iconImageView;
    ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
    if (iconImageView == null) {
      break missingId;
    }

    id = R.id.nowPlayingIcon;
    ImageView nowPlayingIcon = ViewBindings.findChildViewById(rootView, id);
    if (nowPlayingIcon == null) {
      break missingId;
    }

    id = R.id.parentView;
    LinearLayout parentView = ViewBindings.findChildViewById(rootView, id);
    if (parentView == null) {
      break missingId;
    }

    id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      break missingId;
    }

    return new ItemMenuMoreBinding((LinearLayout) rootView, iconImageView, nowPlayingIcon,
        parentView, title);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
