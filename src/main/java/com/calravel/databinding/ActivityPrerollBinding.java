/*
 * Holds typed references to the views of the activity_preroll layout. inflate inflates it, and
 * bind looks up four required views by id, throwing a NullPointerException that names the first
 * missing one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;

public final class ActivityPrerollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up by id; bind fills it with the layout root itself.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton skip;

  @NonNull
  public final FrameLayout videoView;

  @NonNull
  public final UnderwritingView webView;

  private ActivityPrerollBinding(@NonNull FrameLayout rootView_, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout rootView, @NonNull ImageButton skip, @NonNull FrameLayout videoView,
      @NonNull UnderwritingView webView) {
    this.rootView_ = rootView_;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.skip = skip;
    this.videoView = videoView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityPrerollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrerollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds to the parent only when asked, so bind works on
    // the same root either way.
    View root = inflater.inflate(R.layout.activity_preroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrerollBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup leaves id set to the missing view's id and breaks to the throw below.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast, not searched for, so this step cannot break out. It requires the layout
      // root to be a FrameLayout.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.skip;
      ImageButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.videoView;
      FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.webView;
      UnderwritingView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityPrerollBinding((FrameLayout) rootView, progressBar, rootView2, skip,
          videoView, webView);
    }
    // Reached only through a break. getResourceName supplies the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
