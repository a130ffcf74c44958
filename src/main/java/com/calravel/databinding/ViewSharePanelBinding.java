/*
 * Binds the view_share_panel layout, whose views are inflated directly into a caller-supplied
 * parent: six ImageButtons and the LinearLayout shareIconContainer. inflate attaches the layout to
 * parent and binds that same parent, so getRoot returns the caller's container. bind can also be
 * run on a parent that already holds these views, and it requires all seven before any binding is
 * built.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * Binds the views of R.layout.view_share_panel. Its views are added straight into the parent passed to inflate,
 * so getRoot returns that parent.
 */
public final class ViewSharePanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final ImageButton emailButton;

  @NonNull
  public final ImageButton facebookButton;

  @NonNull
  public final ImageButton messageButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final LinearLayout shareIconContainer;

  @NonNull
  public final ImageButton twitterButton;

  private ViewSharePanelBinding(@NonNull View rootView, @NonNull ImageButton bookmarkButton,
      @NonNull ImageButton emailButton, @NonNull ImageButton facebookButton,
      @NonNull ImageButton messageButton, @NonNull ImageButton shareButton,
      @NonNull LinearLayout shareIconContainer, @NonNull ImageButton twitterButton) {
    this.rootView = rootView;
    this.bookmarkButton = bookmarkButton;
    this.emailButton = emailButton;
    this.facebookButton = facebookButton;
    this.messageButton = messageButton;
    this.shareButton = shareButton;
    this.shareIconContainer = shareIconContainer;
    this.twitterButton = twitterButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views have no root of their own to return; null is
    // rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches the views to parent, which bind then searches.
    inflater.inflate(R.layout.view_share_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSharePanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared. Example: if only the last button is
    // missing, the six earlier lookups pass and the break leaves id on that button for the
    // message.
    missingId: {
      id = R.id.bookmarkButton;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      ImageButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      ImageButton facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.messageButton;
      ImageButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareIconContainer;
      LinearLayout shareIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareIconContainer == null) {
        break missingId;
      }

      id = R.id.twitterButton;
      ImageButton twitterButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterButton == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, since it is the caller's container, whatever its
      // type.
      return new ViewSharePanelBinding(rootView, bookmarkButton, emailButton, facebookButton,
          messageButton, shareButton, shareIconContainer, twitterButton);
    }
    // Turns the int id into its resource name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
