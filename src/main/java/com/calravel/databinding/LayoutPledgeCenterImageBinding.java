/*
 * Binds the pledge-center image layout, a FrameLayout root holding three ImageViews, to typed
 * fields. inflate builds the view tree from R.layout.layout_pledge_center_image and passes it to
 * bind, which checks each id in order and throws a NullPointerException naming the first one
 * absent; otherwise it builds the immutable binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutPledgeCenterImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView headerSecondaryNavigationImageView;

  @NonNull
  public final ImageView pledgeImageView;

  private LayoutPledgeCenterImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerLogo, @NonNull ImageView headerSecondaryNavigationImageView,
      @NonNull ImageView pledgeImageView) {
    this.rootView = rootView;
    this.headerLogo = headerLogo;
    this.headerSecondaryNavigationImageView = headerSecondaryNavigationImageView;
    this.pledgeImageView = pledgeImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPledgeCenterImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPledgeCenterImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the optional addView below does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pledge_center_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPledgeCenterImageBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, break leaves this block with id still set to the failing id; the return
    // inside means the throw below runs only for a missing view.
    missingId: {
      id = R.id.header_logo;
      // Searches the children of rootView, not rootView itself.
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.header_secondary_navigation_image_view;
      ImageView headerSecondaryNavigationImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerSecondaryNavigationImageView == null) {
        break missingId;
      }

      id = R.id.pledgeImageView;
      ImageView pledgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (pledgeImageView == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException for any other root type.
      return new LayoutPledgeCenterImageBinding((FrameLayout) rootView, headerLogo,
          headerSecondaryNavigationImageView, pledgeImageView);
    }
    // For a missing header_logo, this yields com.calravel:id/header_logo for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
