/*
 * Wraps an inflated bottom_sheet_streams layout and exposes a close icon, a progress indicator, a
 * LinearLayout content container and a RecyclerView as typed final fields. Both inflate overloads
 * pass the root to bind. bind looks up the four children in a fixed order and throws a
 * NullPointerException naming the first missing id, or otherwise builds the binding through the
 * private constructor.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding for R.layout.bottom_sheet_streams; holds the root LinearLayout and closeIcon,
 * loader, content and streamsList.
 */
public final class BottomSheetStreamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final CircularProgressIndicator loader;

  /**
   * Found by id anywhere below the root, since findChildViewById searches each child's subtree;
   * whether streamsList sits inside it does not matter to bind.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView streamsList;

  private BottomSheetStreamsBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon,
      @NonNull CircularProgressIndicator loader, @NonNull LinearLayout content,
      @NonNull RecyclerView streamsList) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.loader = loader;
    this.content = content;
    this.streamsList = streamsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStreamsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStreamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout's root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_streams, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStreamsBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // Order is close_icon, loader, content, streams_list; the first null breaks out with id on
    // that lookup and skips the rest.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.loader;
      CircularProgressIndicator loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.streams_list;
      RecyclerView streamsList = ViewBindings.findChildViewById(rootView, id);
      if (streamsList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four views
      // were found.
      return new BottomSheetStreamsBinding((LinearLayout) rootView, closeIcon, loader, content,
          streamsList);
    }
    // For example, a missing streams_list yields a message ending in id/streams_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
