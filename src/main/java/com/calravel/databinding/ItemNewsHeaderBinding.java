/*
 * Gives typed access to the two TextViews of the item_news_header layout, arrowTextView and
 * rowTitle, plus its LinearLayout root. bind is the single place where views are resolved, and
 * both inflate overloads end in it. A layout missing either ID therefore fails when the binding is
 * created, not later when a field is used.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemNewsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrowTextView;

  @NonNull
  public final TextView rowTitle;

  private ItemNewsHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView arrowTextView,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.arrowTextView = arrowTextView;
    this.rowTitle = rowTitle;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemNewsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemNewsHeaderBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToParent true adds the inflated root to parent through addView, so a null parent is
  // allowed only when attachToParent is false.
  View root = inflater.inflate(R.layout.item_news_header, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemNewsHeaderBinding bind(@NonNull View rootView) {
  int id;
  // Lookups run arrowTextView first, then rowTitle. If both are absent, only arrowTextView is
  // reported, because the block exits on the first miss.
  missingId: {
    id = R.id.arrowTextView;
    TextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
    if (arrowTextView == null) {
      break missingId;
    }

    id = R.id.rowTitle;
    TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
    if (rowTitle == null) {
      break missingId;
    }

    return new ItemNewsHeaderBinding((LinearLayout) rootView, arrowTextView, rowTitle);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
