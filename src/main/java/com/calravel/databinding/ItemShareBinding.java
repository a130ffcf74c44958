/*
 * Wraps the item_share layout, whose LinearLayout root holds one TextView exposed as title.
 * inflate produces the root, attaches it only when asked, and passes it to bind. bind requires the
 * title child and throws otherwise.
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

public final class ItemShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private ItemShareBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemShareBinding inflate(
@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent,
boolean attachToParent
) {
// attachToParent true calls addView on parent, so that combination needs a non-null parent.
View root = inflater.inflate(R.layout.item_share, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ItemShareBinding bind(@NonNull View rootView) {
int id;
missingId: {
id = R.id.title;
TextView title = ViewBindings.findChildViewById(rootView, id);
if (title == null) {
break missingId;
}

// The cast fails with ClassCastException if the bound root is not a LinearLayout.
return new ItemShareBinding((LinearLayout) rootView, title);
}
// id still holds R.id.title here, since that is the only lookup that can break out.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
