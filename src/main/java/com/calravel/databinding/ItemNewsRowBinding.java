/*
 * Holds the six child views of the item_news_row layout together with its LinearLayout root: two
 * TextViews, two ImageViews, a ProgressBar and a RelativeLayout. A caller either inflates the
 * layout through one of the inflate overloads or passes an existing root to bind. Both routes end
 * in bind, which resolves each child by ID, stops at the first one missing, and otherwise returns
 * a fully populated binding. No field can be null after construction, so code using the binding
 * needs no null checks.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemNewsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newsSubTitle;

  @NonNull
  public final ImageView newsThumbnail;

  @NonNull
  public final ProgressBar newsThumbnailProgressBar;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final ImageView speakerIcon;

  private ItemNewsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView newsSubTitle,
      @NonNull ImageView newsThumbnail, @NonNull ProgressBar newsThumbnailProgressBar,
      @NonNull TextView newsTitle, @NonNull RelativeLayout relativeLayout1,
      @NonNull ImageView speakerIcon) {
    this.rootView = rootView;
    this.newsSubTitle = newsSubTitle;
    this.newsThumbnail = newsThumbnail;
    this.newsThumbnailProgressBar = newsThumbnailProgressBar;
    this.newsTitle = newsTitle;
    this.relativeLayout1 = relativeLayout1;
    this.speakerIcon = speakerIcon;
  }

@NonNull
@Override
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemNewsRowBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemNewsRowBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating against parent with attach false lets the root take layout params from parent
  // without being added to it. The separate addView then decides whether it is attached.
  View root = inflater.inflate(R.layout.item_news_row, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemNewsRowBinding bind(@NonNull View rootView) {
  int id;
  // The labeled block serves as an early exit. Each failed lookup breaks out with id set to that
  // view's ID and skips construction. For example, if newsTitle is missing, the first three
  // lookups succeed, the fourth breaks, and the exception below names newsTitle.
  missingId: {
    id = R.id.newsSubTitle;
    TextView newsSubTitle = ViewBindings.findChildViewById(rootView, id);
    if (newsSubTitle == null) {
      break missingId;
    }

    id = R.id.newsThumbnail;
    ImageView newsThumbnail = ViewBindings.findChildViewById(rootView, id);
    if (newsThumbnail == null) {
      break missingId;
    }

    id = R.id.newsThumbnailProgressBar;
    ProgressBar newsThumbnailProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (newsThumbnailProgressBar == null) {
      break missingId;
    }

    id = R.id.newsTitle;
    TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
    if (newsTitle == null) {
      break missingId;
    }

    id = R.id.relativeLayout1;
    RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
    if (relativeLayout1 == null) {
      break missingId;
    }

    id = R.id.speakerIcon;
    ImageView speakerIcon = ViewBindings.findChildViewById(rootView, id);
    if (speakerIcon == null) {
      break missingId;
    }

    // Reached only when all six lookups returned non-null views.
    return new ItemNewsRowBinding((LinearLayout) rootView, newsSubTitle, newsThumbnail,
        newsThumbnailProgressBar, newsTitle, relativeLayout1, speakerIcon);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
