/*
 * Wraps an inflated activity_search layout and exposes its toolbar, search icon, EditText input,
 * clear icon, results RecyclerView and progress indicator as typed final fields. Both inflate
 * overloads feed the root to bind. bind looks up the six children in a fixed order and throws a
 * NullPointerException naming the first missing id. When none is missing, it builds the binding
 * through the private constructor. Each field refers to the same view object for the binding's
 * whole life.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding for R.layout.activity_search; holds the root LinearLayout and toolbar, searchIcon,
 * searchInput, clearSearch, postsList and loader.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Typed EditText: the assignment in bind casts the found view, so a search_input view of an
   * incompatible class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final RecyclerView postsList;

  @NonNull
  public final CircularProgressIndicator loader;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull ImageView searchIcon, @NonNull EditText searchInput, @NonNull ImageView clearSearch,
      @NonNull RecyclerView postsList, @NonNull CircularProgressIndicator loader) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.clearSearch = clearSearch;
    this.postsList = postsList;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated for the root, so its layout_ attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout's root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // Lookups run toolbar, search_icon, search_input, clear_search, posts_list, loader; the first
    // null breaks out with id left on that lookup and skips the rest.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.clear_search;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.posts_list;
      RecyclerView postsList = ViewBindings.findChildViewById(rootView, id);
      if (postsList == null) {
        break missingId;
      }

      id = R.id.loader;
      CircularProgressIndicator loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Reached only with all six views present; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySearchBinding((LinearLayout) rootView, toolbar, searchIcon, searchInput,
          clearSearch, postsList, loader);
    }
    // For example, a missing clear_search gives a message ending in id/clear_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
