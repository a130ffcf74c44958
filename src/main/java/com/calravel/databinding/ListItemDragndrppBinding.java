/*
 * Binds a draggable list row, a FrameLayout holding a drag-handle ImageView and a text view under
 * the platform id text1. Both inflate overloads route through bind, which looks up the two
 * children in order and throws a NullPointerException naming the first one absent, so a built
 * binding always holds both views.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ListItemDragndrppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final TextView text1;

  private ListItemDragndrppBinding(@NonNull FrameLayout rootView, @NonNull ImageView dragHandle,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDragndrppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDragndrppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; attaching is left to the addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_dragndrpp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDragndrppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dragHandle;
      // Searches the children of rootView only; checked first, so a row missing both views reports
      // dragHandle.
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // Platform id, so a missing view is reported under the android package rather than
      // com.calravel.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ListItemDragndrppBinding((FrameLayout) rootView, dragHandle, text1);
    }
    // id may be an app id or the platform text1 id, and getResourceName handles either.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
