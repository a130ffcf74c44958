/*
 * Wraps the item_menu_header layout. The inflate methods build the view tree and hand its root to
 * bind, which looks up the one required TextView and builds the holder. Callers then use rowTitle
 * and getRoot instead of searching the views themselves.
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

public final class ItemMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowTitle;

  private ItemMenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemMenuHeaderBinding inflate(
@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent,
boolean attachToParent
) {
// The parent is passed only so the inflater can build layout params for the root. Attaching
// happens separately below, and attachToParent true needs a non-null parent.
View root = inflater.inflate(R.layout.item_menu_header, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ItemMenuHeaderBinding bind(@NonNull View rootView) {
int id;
missingId: {
id = R.id.rowTitle;
TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
if (rowTitle == null) {
break missingId;
}

return new ItemMenuHeaderBinding((LinearLayout) rootView, rowTitle);
}
// This line is reached only through the break, so id still holds the ID whose lookup failed, and
// the message names that resource.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
