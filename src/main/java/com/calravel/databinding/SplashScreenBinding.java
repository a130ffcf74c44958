/*
 * Binds the splash_screen layout, a FrameLayout root holding a ProgressBar, a Button and an
 * ImageView. Both inflate overloads end in bind, which requires all three children and builds the
 * binding only when every lookup succeeds.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.splash_screen.
 */
public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button selectStation;

  @NonNull
  public final ImageView splashImageView;

  private SplashScreenBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull Button selectStation, @NonNull ImageView splashImageView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.selectStation = selectStation;
    this.splashImageView = splashImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout parameters but not attached. Attaching happens next only
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order progress_bar, select_station, splash_image_view. Example: if
    // select_station is absent, progress_bar passes, id becomes select_station, the lookup returns
    // null, and the break carries that id to the exception.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_station;
      Button selectStation = ViewBindings.findChildViewById(rootView, id);
      if (selectStation == null) {
        break missingId;
      }

      id = R.id.splash_image_view;
      ImageView splashImageView = ViewBindings.findChildViewById(rootView, id);
      if (splashImageView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new SplashScreenBinding((FrameLayout) rootView, progressBar, selectStation,
          splashImageView);
    }
    // getResourceName converts the int id back to its resource name, so the message shows which
    // view is missing rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
