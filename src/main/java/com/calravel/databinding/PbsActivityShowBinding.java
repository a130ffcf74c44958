/*
 * Holds typed references to the views of the pbs__activity_show layout, whose root is a
 * CoordinatorLayout. inflate inflates the layout and optionally attaches it, then hands the root
 * to bind. bind finds seventeen required children in a fixed order and builds the instance only
 * when all exist. Five of these are included layouts, which bind wraps in their own binding
 * classes: four clip grids and one show header. A single missing view, here or inside an include,
 * aborts with a NullPointerException naming the view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calravel.R;

public final class PbsActivityShowBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PbsLayoutClipGridBinding clips;

  @NonNull
  public final TextView description;

  @NonNull
  public final PbsLayoutClipGridBinding episodes;

  @NonNull
  public final CollapsingToolbarLayout header;

  @NonNull
  public final PbsLayoutShowHeaderBinding headerImageContainer;

  @NonNull
  public final Toolbar headerToolbar;

  @NonNull
  public final Button readMore;

  @NonNull
  public final FrameLayout seasonSelect;

  @NonNull
  public final TextView seasonTitle;

  @NonNull
  public final RelativeLayout seasonsControl;

  @NonNull
  public final LinearLayout show;

  @NonNull
  public final PbsLayoutClipGridBinding showExtras;

  @NonNull
  public final PbsLayoutClipGridBinding specials;

  @NonNull
  public final FrameLayout stayConnected;

  @NonNull
  public final LinearLayout stayConnectedLinks;

  @NonNull
  public final TextView stayConnectedTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance exists only after bind has found all seventeen views non-null.
   */
  private PbsActivityShowBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PbsLayoutClipGridBinding clips, @NonNull TextView description,
      @NonNull PbsLayoutClipGridBinding episodes, @NonNull CollapsingToolbarLayout header,
      @NonNull PbsLayoutShowHeaderBinding headerImageContainer, @NonNull Toolbar headerToolbar,
      @NonNull Button readMore, @NonNull FrameLayout seasonSelect, @NonNull TextView seasonTitle,
      @NonNull RelativeLayout seasonsControl, @NonNull LinearLayout show,
      @NonNull PbsLayoutClipGridBinding showExtras, @NonNull PbsLayoutClipGridBinding specials,
      @NonNull FrameLayout stayConnected, @NonNull LinearLayout stayConnectedLinks,
      @NonNull TextView stayConnectedTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.clips = clips;
    this.description = description;
    this.episodes = episodes;
    this.header = header;
    this.headerImageContainer = headerImageContainer;
    this.headerToolbar = headerToolbar;
    this.readMore = readMore;
    this.seasonSelect = seasonSelect;
    this.seasonTitle = seasonTitle;
    this.seasonsControl = seasonsControl;
    this.show = show;
    this.showExtras = showExtras;
    this.specials = specials;
    this.stayConnected = stayConnected;
    this.stayConnectedLinks = stayConnectedLinks;
    this.stayConnectedTitle = stayConnectedTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsActivityShowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent, and its layout_ attributes
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsActivityShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: with true the inflater would return the parent, but bind needs the
    // layout root. Attaching happens by hand below.
    View root = inflater.inflate(R.layout.pbs__activity_show, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsActivityShowBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that could not be found.
    int id;
    // Lookups break out of this block at the first null, leaving id set to that view. The code
    // after the block runs only on that path, because a full match returns from inside the block.
    missingId: {
      id = R.id.clips;
      View clips = ViewBindings.findChildViewById(rootView, id);
      if (clips == null) {
        break missingId;
      }
      // Binding the include immediately also checks the clip-grid layout's own required views. A
      // view missing there throws before description is looked up.
      PbsLayoutClipGridBinding binding_clips = PbsLayoutClipGridBinding.bind(clips);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.episodes;
      View episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }
      PbsLayoutClipGridBinding binding_episodes = PbsLayoutClipGridBinding.bind(episodes);

      id = R.id.header;
      CollapsingToolbarLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_image_container;
      View headerImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerImageContainer == null) {
        break missingId;
      }
      // The header include is bound with the show-header binding, a different type from the four
      // clip grids, because it wraps a different layout.
      PbsLayoutShowHeaderBinding binding_headerImageContainer = PbsLayoutShowHeaderBinding.bind(headerImageContainer);

      id = R.id.header_toolbar;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      id = R.id.read_more;
      Button readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.season_select;
      FrameLayout seasonSelect = ViewBindings.findChildViewById(rootView, id);
      if (seasonSelect == null) {
        break missingId;
      }

      id = R.id.season_title;
      TextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonTitle == null) {
        break missingId;
      }

      id = R.id.seasons_control;
      RelativeLayout seasonsControl = ViewBindings.findChildViewById(rootView, id);
      if (seasonsControl == null) {
        break missingId;
      }

      id = R.id.show;
      LinearLayout show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.id.show_extras;
      View showExtras = ViewBindings.findChildViewById(rootView, id);
      if (showExtras == null) {
        break missingId;
      }
      // showExtras and specials are bound through the same clip-grid binding as clips and
      // episodes. Each is found by its own include id.
      PbsLayoutClipGridBinding binding_showExtras = PbsLayoutClipGridBinding.bind(showExtras);

      id = R.id.specials;
      View specials = ViewBindings.findChildViewById(rootView, id);
      if (specials == null) {
        break missingId;
      }
      PbsLayoutClipGridBinding binding_specials = PbsLayoutClipGridBinding.bind(specials);

      id = R.id.stay_connected;
      FrameLayout stayConnected = ViewBindings.findChildViewById(rootView, id);
      if (stayConnected == null) {
        break missingId;
      }

      id = R.id.stay_connected_links;
      LinearLayout stayConnectedLinks = ViewBindings.findChildViewById(rootView, id);
      if (stayConnectedLinks == null) {
        break missingId;
      }

      id = R.id.stay_connected_title;
      TextView stayConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (stayConnectedTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several are the same type (four
      // clip-grid bindings, three TextViews besides description), so swapping two would still
      // compile.
      return new PbsActivityShowBinding((CoordinatorLayout) rootView, binding_clips, description,
          binding_episodes, header, binding_headerImageContainer, headerToolbar, readMore,
          seasonSelect, seasonTitle, seasonsControl, show, binding_showExtras, binding_specials,
          stayConnected, stayConnectedLinks, stayConnectedTitle, title);
    }
    // For example, if read_more is absent, id is still R.id.read_more when the block is left. The
    // message is "Missing required view with ID: " plus a name of the form package:id/read_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
