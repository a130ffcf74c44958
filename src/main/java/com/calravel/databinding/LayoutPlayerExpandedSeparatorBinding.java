/*
 * Wraps the root view of layout_player_expanded_separator, which exposes no child views, so the
 * binding carries only the root. Inflation goes through the two inflate overloads into bind, which
 * simply stores whatever view it is given.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * Binds R.layout.layout_player_expanded_separator, a layout with no bound child views.
 */
public final class LayoutPlayerExpandedSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutPlayerExpandedSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_player_expanded_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerExpandedSeparatorBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only thing that rejects a
    // null root before it is stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutPlayerExpandedSeparatorBinding(rootView);
  }
}
