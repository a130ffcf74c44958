/*
 * Gives typed access to the views of the about screen layout. Callers either inflate the layout
 * through an inflate overload, which always ends in bind, or call bind on a tree they already
 * inflated. bind resolves each required view once and throws if one is absent, so no field of a
 * returned object is null. getRoot hands back the outer LinearLayout for use as a content view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView link1;

  @NonNull
  public final TextView link2;

  @NonNull
  public final LinearLayout moreTab;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView versionText;

  private MainActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView link1, @NonNull TextView link2, @NonNull LinearLayout moreTab,
      @NonNull RelativeLayout rootView1, @NonNull TextView versionText) {
    this.root = rootView;
    this.image = image;
    this.link1 = link1;
    this.link2 = link2;
    this.moreTab = moreTab;
    this.rootView = rootView1;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving attachment to the branch below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link_1;
      TextView link1 = ViewBindings.findChildViewById(rootView, id);
      if (link1 == null) {
        break missingId;
      }

      id = R.id.link_2;
      TextView link2 = ViewBindings.findChildViewById(rootView, id);
      if (link2 == null) {
        break missingId;
      }

      // moreTab is the root cast, not a lookup, so a layout whose top element is not a
      // LinearLayout throws ClassCastException here instead of reaching the missing-id report.
      LinearLayout moreTab = (LinearLayout) rootView;

      id = R.id.rootView;
      RelativeLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new MainActivityAboutBinding((LinearLayout) rootView, image, link1, link2, moreTab,
          rootView1, versionText);
    }
    // id still holds the lookup that failed, so a missing link_2 yields a message naming that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
