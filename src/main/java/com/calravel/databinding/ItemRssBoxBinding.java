/*
 * Binds the views of the item_rss_box layout, which is inflated directly into a caller-supplied
 * parent rather than into a root of its own. The only inflate overload adds the layout's views to
 * parent and then binds parent itself. getRoot therefore returns that parent, and the seven child
 * views are looked up beneath it. bind accepts any View as root without a cast and throws naming
 * the first of its IDs it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemRssBoxBinding implements ViewBinding {
  /**
   * Typed as View rather than a specific layout, because the root is whatever parent or view was
   * passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final ImageView overlayImageView;

  @NonNull
  public final ImageView playIconImageView;

  @NonNull
  public final ImageView streamIconImageView;

  @NonNull
  public final ImageView thumbImageView;

  @NonNull
  public final RelativeLayout thumbnailContainer;

  @NonNull
  public final TextView title;

  private ItemRssBoxBinding(@NonNull View rootView, @NonNull TextView categoryTextView,
      @NonNull ImageView overlayImageView, @NonNull ImageView playIconImageView,
      @NonNull ImageView streamIconImageView, @NonNull ImageView thumbImageView,
      @NonNull RelativeLayout thumbnailContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.overlayImageView = overlayImageView;
    this.playIconImageView = playIconImageView;
    this.streamIconImageView = streamIconImageView;
    this.thumbImageView = thumbImageView;
    this.thumbnailContainer = thumbnailContainer;
    this.title = title;
  }

@NonNull
@Override
public View getRoot() {
return rootView;
}

@NonNull
public static ItemRssBoxBinding inflate(@NonNull LayoutInflater inflater,
    @NonNull ViewGroup parent) {
  // parent is mandatory despite only being annotated. A null value is rejected here, before any
  // inflation, with a NullPointerException whose message is "parent".
  if (parent == null) {
    throw new NullPointerException("parent");
  }
  // Two-argument inflate with a non-null root attaches the inflated views to parent. Its return
  // value is not kept, because bind is given parent directly.
  inflater.inflate(R.layout.item_rss_box, parent);
  return bind(parent);
}

@NonNull
public static ItemRssBoxBinding bind(@NonNull View rootView) {
  int id;
  // The seven lookups run in a fixed order, each setting id first. The first null breaks out, so
  // the message below names exactly that view, for example thumbnailContainer when it is the first
  // one absent.
  missingId: {
    id = R.id.categoryTextView;
    TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
    if (categoryTextView == null) {
      break missingId;
    }

    id = R.id.overlayImageView;
    ImageView overlayImageView = ViewBindings.findChildViewById(rootView, id);
    if (overlayImageView == null) {
      break missingId;
    }

    id = R.id.playIconImageView;
    ImageView playIconImageView = ViewBindings.findChildViewById(rootView, id);
    if (playIconImageView == null) {
      break missingId;
    }

    id = R.id.streamIconImageView;
    ImageView streamIconImageView = ViewBindings.findChildViewById(rootView, id);
    if (streamIconImageView == null) {
      break missingId;
    }

    id = R.id.thumbImageView;
    ImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
    if (thumbImageView == null) {
      break missingId;
    }

    id = R.id.thumbnailContainer;
    RelativeLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
    if (thumbnailContainer == null) {
      break missingId;
    }

    id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      break missingId;
    }

    return new ItemRssBoxBinding(rootView, categoryTextView, overlayImageView, playIconImageView,
        streamIconImageView, thumbImageView, thumbnailContainer, title);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
