/*
 * Wraps the item_stream layout's root and its three child views (two LinearLayouts and a TextView)
 * in typed fields. Both inflate overloads inflate the layout and pass the root to bind. bind looks
 * up each child by id in a fixed order. It either builds the binding or throws an exception naming
 * the first id it could not find.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.R;

public final class ItemStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout download;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout play;

  private ItemStreamBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout download,
      @NonNull TextView label, @NonNull LinearLayout play) {
    this.rootView = rootView;
    this.download = download;
    this.label = label;
    this.play = play;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the view is added below only on request;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // Any failed lookup breaks out of the labeled block to the error path; reaching the return
    // means all three children were found.
    missingId: {
      id = R.id.download;
      LinearLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.play;
      LinearLayout play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, as the cast requires.
      return new ItemStreamBinding((LinearLayout) rootView, download, label, play);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
