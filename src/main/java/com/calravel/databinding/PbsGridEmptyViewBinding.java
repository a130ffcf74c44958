/*
 * Binds the pbs_grid_empty_view layout, whose root is itself the single TextView exposed as empty.
 * inflate creates that TextView, and bind wraps it without any child lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * Binds the views of R.layout.pbs_grid_empty_view.
 */
public final class PbsGridEmptyViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView empty;

  private PbsGridEmptyViewBinding(@NonNull TextView rootView, @NonNull TextView empty) {
    this.rootView = rootView;
    this.empty = empty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsGridEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pbs_grid_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsGridEmptyViewBinding bind(@NonNull View rootView) {
    // No lookup would fail on a null root here, so the null check is made explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root doubles as the empty field: both casts yield the same object, and a root that is
    // not a TextView throws ClassCastException.
    TextView empty = (TextView) rootView;
    return new PbsGridEmptyViewBinding((TextView) rootView, empty);
  }
}
