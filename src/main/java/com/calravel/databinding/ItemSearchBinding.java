/*
 * Holds the image view and two text views of the item_search layout along with its LinearLayout
 * root. inflate creates the tree from the layout, optionally attaches it to a parent, and hands
 * the root to bind. bind finds the three children by ID and fails fast if any is absent. The IDs
 * are underscored; for example, imageViewSearchItem is looked up by imageView_searchItem.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewSearchItem;

  @NonNull
  public final TextView segmentDescription;

  @NonNull
  public final TextView segmentTitle;

  private ItemSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewSearchItem,
      @NonNull TextView segmentDescription, @NonNull TextView segmentTitle) {
    this.rootView = rootView;
    this.imageViewSearchItem = imageViewSearchItem;
    this.segmentDescription = segmentDescription;
    this.segmentTitle = segmentTitle;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
// Same as inflate(inflater, null, false): the root is detached and gets no parent layout params.
return inflate(inflater, null, false);
}

@NonNull
public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.item_search, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemSearchBinding bind(@NonNull View rootView) {
  int id;
  // On any null lookup the block is left with id naming that view. If segment_description is
  // missing, segment_title is never searched and the message names segment_description.
  missingId: {
    id = R.id.imageView_searchItem;
    ImageView imageViewSearchItem = ViewBindings.findChildViewById(rootView, id);
    if (imageViewSearchItem == null) {
      break missingId;
    }

    id = R.id.segment_description;
    TextView segmentDescription = ViewBindings.findChildViewById(rootView, id);
    if (segmentDescription == null) {
      break missingId;
    }

    id = R.id.segment_title;
    TextView segmentTitle = ViewBindings.findChildViewById(rootView, id);
    if (segmentTitle == null) {
      break missingId;
    }

    return new ItemSearchBinding((LinearLayout) rootView, imageViewSearchItem, segmentDescription,
        segmentTitle);
  }
  // Converts the numeric ID back to its resource name so the exception message is readable.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
