/*
 * Binds the tutorial_item layout, whose root is a single ImageView with no child views to look up.
 * The binding only stores that root, typed as ImageView.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * Binds R.layout.tutorial_item, a layout with no bound child views.
 */
public final class TutorialItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private TutorialItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tutorial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialItemBinding bind(@NonNull View rootView) {
    // No lookups run, so this check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be an ImageView or the cast fails.
    return new TutorialItemBinding((ImageView) rootView);
  }
}
