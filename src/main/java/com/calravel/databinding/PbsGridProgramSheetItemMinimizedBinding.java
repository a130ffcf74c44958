/*
 * Holds the title of the pbs_grid_program_sheet_item_minimized row, which has a LinearLayout root.
 * inflate inflates the row and passes its root to bind, which looks up item_title and builds the
 * instance. With only one view to find, bind throws directly instead of using a labeled block.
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

public final class PbsGridProgramSheetItemMinimizedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  private PbsGridProgramSheetItemMinimizedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsGridProgramSheetItemMinimizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsGridProgramSheetItemMinimizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row root. The parent, when given, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.pbs_grid_program_sheet_item_minimized, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsGridProgramSheetItemMinimizedBinding bind(@NonNull View rootView) {
    int id = R.id.item_title;
    TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
    if (itemTitle == null) {
      // The message ends with the resource name of item_title, in the form package:id/item_title.
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
    }

    // The cast requires the row root to be a LinearLayout.
    return new PbsGridProgramSheetItemMinimizedBinding((LinearLayout) rootView, itemTitle);
  }
}
