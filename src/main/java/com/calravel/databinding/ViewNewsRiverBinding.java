/*
 * Binds the view_news_river layout: a LinearLayout root with a RecyclerView content list, an
 * empty-state TextView, a HorizontalChipFilterView and a ProgressBar. The inflate overloads
 * produce the tree, and bind collects the four children. bind throws a NullPointerException naming
 * the first missing id, so the binding is created only when all four are present.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

/**
 * Binds the views of R.layout.view_news_river.
 */
public final class ViewNewsRiverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView empty;

  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final ProgressBar progressBar;

  private ViewNewsRiverBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView content,
      @NonNull TextView empty, @NonNull HorizontalChipFilterView filter,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.content = content;
    this.empty = empty;
    this.filter = filter;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsRiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewsRiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. The root is attached below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_news_river, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsRiverBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order content, empty, filter, progressBar. Each id is stored first, so
    // a break leaves id on the view that was not found.
    missingId: {
      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.filter;
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ViewNewsRiverBinding((LinearLayout) rootView, content, empty, filter, progressBar);
    }
    // Converts the stored int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
