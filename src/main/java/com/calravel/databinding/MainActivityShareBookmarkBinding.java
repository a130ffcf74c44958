/*
 * Gives typed access to the three EditText fields of the share bookmark form under a LinearLayout
 * root. inflate builds the tree and calls bind, which looks up messageField, subjectField and
 * toField in that order and constructs the binding only if all three are found.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainActivityShareBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final EditText subjectField;

  @NonNull
  public final EditText toField;

  private MainActivityShareBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull EditText messageField, @NonNull EditText subjectField, @NonNull EditText toField) {
    this.rootView = rootView;
    this.messageField = messageField;
    this.subjectField = subjectField;
    this.toField = toField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityShareBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityShareBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the view is added to it in the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity_share_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityShareBookmarkBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.messageField;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.subjectField;
      EditText subjectField = ViewBindings.findChildViewById(rootView, id);
      if (subjectField == null) {
        break missingId;
      }

      // If only toField is absent, the two earlier lookups succeed and id still holds R.id.toField
      // when the block is left, so the message names toField.
      id = R.id.toField;
      EditText toField = ViewBindings.findChildViewById(rootView, id);
      if (toField == null) {
        break missingId;
      }

      // A top element other than a LinearLayout throws ClassCastException here, after every lookup
      // has succeeded.
      return new MainActivityShareBookmarkBinding((LinearLayout) rootView, messageField,
          subjectField, toField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException whose message ends with the resource name of
    // the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
