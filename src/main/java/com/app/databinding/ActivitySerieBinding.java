/*
 * Binds the views of R.layout.activity_serie to typed fields: the same detail views as
 * ActivityMovieBinding plus a tab layout, episodesTab, season picker, selected season text and an
 * episodes list. Either inflate overload builds the layout and passes its root to bind, which
 * checks each required child by id in a fixed order and only then calls the private constructor.
 * The first missing child ends the lookups with an exception naming it, and a root that is not a
 * FrameLayout fails the final cast. The error field is a LayoutErrorBinding over the included
 * layout's root.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for R.layout.activity_serie; holds the root FrameLayout and content,
 * backgroundImage, poster, title, meta, genres, overview, videoCtrl, play, download, myList,
 * myListIcon, share, tabLayout, episodesTab, seasonPicker, selectedSeasonText, episodesList,
 * relatedList, loader and error (the included layout_error).
 */
public final class ActivitySerieBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which hands it back typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor from a view bind has already
   * checked, so none is null once an instance exists.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView genres;

  @NonNull
  public final TextView overview;

  @NonNull
  public final LinearLayout videoCtrl;

  @NonNull
  public final LinearLayout play;

  @NonNull
  public final LinearLayout download;

  @NonNull
  public final LinearLayout myList;

  @NonNull
  public final ImageView myListIcon;

  @NonNull
  public final LinearLayout share;

  /**
   * Bound only as a TabLayout view; no tabs or listeners are set up by this binding.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout episodesTab;

  @NonNull
  public final LinearLayout seasonPicker;

  @NonNull
  public final TextView selectedSeasonText;

  @NonNull
  public final RecyclerView episodesList;

  @NonNull
  public final RecyclerView relatedList;

  @NonNull
  public final CircularProgressIndicator loader;

  /**
   * A nested binding, not a view, so the included layout's children are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutErrorBinding error;

  /**
   * Private, so instances come only from bind; the arguments are stored exactly as passed, in the
   * same order as the fields.
   */
  private ActivitySerieBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView content,
      @NonNull ImageView backgroundImage, @NonNull ImageView poster, @NonNull TextView title,
      @NonNull TextView meta, @NonNull TextView genres, @NonNull TextView overview,
      @NonNull LinearLayout videoCtrl, @NonNull LinearLayout play, @NonNull LinearLayout download,
      @NonNull LinearLayout myList, @NonNull ImageView myListIcon, @NonNull LinearLayout share,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout episodesTab,
      @NonNull LinearLayout seasonPicker, @NonNull TextView selectedSeasonText,
      @NonNull RecyclerView episodesList, @NonNull RecyclerView relatedList,
      @NonNull CircularProgressIndicator loader, @NonNull LayoutErrorBinding error) {
    this.rootView = rootView;
    this.content = content;
    this.backgroundImage = backgroundImage;
    this.poster = poster;
    this.title = title;
    this.meta = meta;
    this.genres = genres;
    this.overview = overview;
    this.videoCtrl = videoCtrl;
    this.play = play;
    this.download = download;
    this.myList = myList;
    this.myListIcon = myListIcon;
    this.share = share;
    this.tabLayout = tabLayout;
    this.episodesTab = episodesTab;
    this.seasonPicker = seasonPicker;
    this.selectedSeasonText = selectedSeasonText;
    this.episodesList = episodesList;
    this.relatedList = relatedList;
    this.loader = loader;
    this.error = error;
  }

  /**
   * Returns FrameLayout, narrowing ViewBinding.getRoot's View type, so no cast is needed for
   * FrameLayout methods.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and false, so the new root is left unattached and gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivitySerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout's root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_serie, parent, false);
    // attachToParent is only valid with a non-null parent.
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null, before any
      // lookup happens.
      parent.addView(root);
    }
    // Runs after the attach, so a missing child makes bind throw while the root remains added to
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as its subtree holds every required id with
   * the expected type.
   */
  @NonNull
  public static ActivitySerieBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first child that was not found.
    missingId: {
      // The lookups run in a fixed order and stop at the first miss; if tabLayout and episodesList
      // were both absent, id would be R.id.tab_layout at the break and only that name would be
      // reported.
      id = R.id.content;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // throws ClassCastException on assignment instead of yielding null.
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.genres;
      TextView genres = ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      id = R.id.overview;
      TextView overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.video_ctrl;
      LinearLayout videoCtrl = ViewBindings.findChildViewById(rootView, id);
      if (videoCtrl == null) {
        break missingId;
      }

      id = R.id.play;
      LinearLayout play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.download;
      LinearLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.my_list;
      LinearLayout myList = ViewBindings.findChildViewById(rootView, id);
      if (myList == null) {
        break missingId;
      }

      id = R.id.my_list_icon;
      ImageView myListIcon = ViewBindings.findChildViewById(rootView, id);
      if (myListIcon == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // From here the lookups cover the tab and episode views that ActivityMovieBinding does not
      // require, so a layout without them fails at this point.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.episodes_tab;
      LinearLayout episodesTab = ViewBindings.findChildViewById(rootView, id);
      if (episodesTab == null) {
        break missingId;
      }

      id = R.id.season_picker;
      LinearLayout seasonPicker = ViewBindings.findChildViewById(rootView, id);
      if (seasonPicker == null) {
        break missingId;
      }

      id = R.id.selected_season_text;
      TextView selectedSeasonText = ViewBindings.findChildViewById(rootView, id);
      if (selectedSeasonText == null) {
        break missingId;
      }

      id = R.id.episodes_list;
      RecyclerView episodesList = ViewBindings.findChildViewById(rootView, id);
      if (episodesList == null) {
        break missingId;
      }

      id = R.id.related_list;
      RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id);
      if (relatedList == null) {
        break missingId;
      }

      id = R.id.loader;
      CircularProgressIndicator loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The include's id replaces the included layout's root id, so the view found here is
      // that layout's root.
      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // Wraps the included root in its own binding; that object, not the raw view, is what the
      // constructor takes as error.
      LayoutErrorBinding binding_error = LayoutErrorBinding.bind(error);

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivitySerieBinding((FrameLayout) rootView, content, backgroundImage, poster,
          title, meta, genres, overview, videoCtrl, play, download, myList, myListIcon, share,
          tabLayout, episodesTab, seasonPicker, selectedSeasonText, episodesList, relatedList,
          loader, binding_error);
    }
    // Converts the id held at the break into its resource name, for example one ending in
    // id/season_picker if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind and both inflate overloads declare nothing, and the exception reaches
    // whatever code inflates the screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
