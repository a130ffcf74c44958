/*
 * Binds the program item of the visual grid: a title, a description and a LinearLayout that holds
 * images, all under a LinearLayout root. Both inflate overloads delegate to bind. bind resolves
 * the three children in a set order and either returns them together or throws naming the first
 * absent id.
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

public final class PbsVisualGridV2ItemProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView visualDescription;

  @NonNull
  public final LinearLayout visualImages;

  @NonNull
  public final TextView visualTitle;

  private PbsVisualGridV2ItemProgramBinding(@NonNull LinearLayout rootView,
      @NonNull TextView visualDescription, @NonNull LinearLayout visualImages,
      @NonNull TextView visualTitle) {
    this.rootView = rootView;
    this.visualDescription = visualDescription;
    this.visualImages = visualImages;
    this.visualTitle = visualTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root params that suit that parent.
    // The addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemProgramBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run description, images, then title. If only visual_title is missing, the first two
    // lookups succeed and the error names visual_title.
    missingId: {
      id = R.id.visual_description;
      TextView visualDescription = ViewBindings.findChildViewById(rootView, id);
      if (visualDescription == null) {
        break missingId;
      }

      id = R.id.visual_images;
      LinearLayout visualImages = ViewBindings.findChildViewById(rootView, id);
      if (visualImages == null) {
        break missingId;
      }

      id = R.id.visual_title;
      TextView visualTitle = ViewBindings.findChildViewById(rootView, id);
      if (visualTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all lookups succeed. A different root type throws
      // ClassCastException here.
      return new PbsVisualGridV2ItemProgramBinding((LinearLayout) rootView, visualDescription,
          visualImages, visualTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
