/*
 * Binds the segment details fragment layout: a LinearLayout root with a WebView, a progress bar
 * and a toolbar subtree. Plain children are found by id and stored directly, while the toolbar
 * view is wrapped in a LayoutToolbarBinding, so the result nests one binding inside another.
 * inflate feeds bind; bind either returns a fully populated object or throws.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainFragmentSegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a nested binding rather than the raw view; the toolbar view itself is reached through
   * this binding's getRoot.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarRoot;

  private MainFragmentSegmentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull WebView contentWebView, @NonNull ProgressBar progressBar,
      @NonNull LayoutToolbarBinding toolbarRoot) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.progressBar = progressBar;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_fragment_segment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.content_web_view;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      // MainActivitySegmentDetailsBinding also uses progress_bar; lookups stay inside the rootView
      // passed to bind, so the two do not collide.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar_root;
      // Kept as a plain View because it only serves as the root handed to the nested bind call.
      View toolbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRoot == null) {
        break missingId;
      }
      // Anything this call throws leaves bind directly; the missing-id report below covers only
      // the ids checked in this block.
      LayoutToolbarBinding binding_toolbarRoot = LayoutToolbarBinding.bind(toolbarRoot);

      // Root cast happens last; a non-LinearLayout top element throws ClassCastException here.
      return new MainFragmentSegmentDetailsBinding((LinearLayout) rootView, contentWebView,
          progressBar, binding_toolbarRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
