/*
 * Binds the item_menu_top_header layout to a holder that exposes its LinearLayout root and a
 * single header ImageView. Inflation and binding follow one path: inflate builds the tree,
 * optionally adds it to the given parent, and then bind resolves headerImageView or throws.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemMenuTopHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerImageView;

  private ItemMenuTopHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerImageView) {
    this.rootView = rootView;
    this.headerImageView = headerImageView;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

/**
 * Shortcut with no parent: the root is inflated standalone and never attached.
 */
@NonNull
public static ItemMenuTopHeaderBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemMenuTopHeaderBinding inflate(
@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent,
boolean attachToParent
) {
View root = inflater.inflate(R.layout.item_menu_top_header, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ItemMenuTopHeaderBinding bind(@NonNull View rootView) {
int id;
missingId: {
id = R.id.headerImageView;
ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
if (headerImageView == null) {
break missingId;
}

// The cast makes a root that is not a LinearLayout fail with ClassCastException even when
// headerImageView was found.
return new ItemMenuTopHeaderBinding((LinearLayout) rootView, headerImageView);
}
// getResourceName turns the numeric ID into its resource name for the exception message.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
