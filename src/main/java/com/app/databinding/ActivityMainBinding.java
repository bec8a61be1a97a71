/*
 * Wraps an inflated activity_main layout and gives typed final references to its header
 * FrameLayout, background image, title, SwipeRefreshLayout, sections RecyclerView, progress
 * indicator and bottom navigation. It also holds a nested LayoutErrorBinding for the included
 * error layout. Both inflate overloads end in bind, which looks up eight children in a fixed order
 * and stops at the first one absent with a NullPointerException naming it. When all are found,
 * bind passes them to the private constructor. The error child is handed to
 * LayoutErrorBinding.bind rather than stored as a raw view, so the nested binding is built during
 * this bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding for R.layout.activity_main; holds the root LinearLayout and header, backgroundImage,
 * headerTitle, refresh, sectionsList, loader, error (the included layout_error) and bottomNav.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView sectionsList;

  @NonNull
  public final CircularProgressIndicator loader;

  /**
   * Stores the nested binding produced from the view with id R.id.error, not that raw view itself.
   */
  @NonNull
  public final LayoutErrorBinding error;

  @NonNull
  public final BottomNavigationView bottomNav;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout header,
      @NonNull ImageView backgroundImage, @NonNull TextView headerTitle,
      @NonNull SwipeRefreshLayout refresh, @NonNull RecyclerView sectionsList,
      @NonNull CircularProgressIndicator loader, @NonNull LayoutErrorBinding error,
      @NonNull BottomNavigationView bottomNav) {
    this.rootView = rootView;
    this.header = header;
    this.backgroundImage = backgroundImage;
    this.headerTitle = headerTitle;
    this.refresh = refresh;
    this.sectionsList = sectionsList;
    this.loader = loader;
    this.error = error;
    this.bottomNav = bottomNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container supplies LayoutParams and the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout's root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // findChildViewById searches each child's subtree but not the root itself; the first null
    // breaks out with id set to that lookup, so header is checked before every other view.
    missingId: {
      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.sections_list;
      RecyclerView sectionsList = ViewBindings.findChildViewById(rootView, id);
      if (sectionsList == null) {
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
      // This runs before the bottom_nav lookup, so if LayoutErrorBinding.bind throws, its
      // exception surfaces instead of a missing-view error for bottom_nav.
      LayoutErrorBinding binding_error = LayoutErrorBinding.bind(error);

      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all eight children
      // were found.
      return new ActivityMainBinding((LinearLayout) rootView, header, backgroundImage, headerTitle,
          refresh, sectionsList, loader, binding_error, bottomNav);
    }
    // For example, a missing sections_list yields a message ending in id/sections_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
