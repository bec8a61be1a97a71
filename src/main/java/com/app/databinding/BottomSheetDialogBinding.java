/*
 * Wraps an inflated bottom_sheet_dialog layout and exposes its title and message TextViews, a
 * close icon, a LinearLayout action container and the action's TextView as typed final fields.
 * Both inflate overloads pass the root to bind, which looks up the five children in a fixed order.
 * bind throws a NullPointerException naming the first missing id, or otherwise builds the binding.
 */
package com.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.R;

/**
 * View binding for R.layout.bottom_sheet_dialog; holds the root LinearLayout and title, closeIcon,
 * message, actionBtn and actionText.
 */
public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout actionBtn;

  @NonNull
  public final TextView actionText;

  /**
   * Private, so instances come only from bind and only after every lookup succeeded.
   */
  private BottomSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView closeIcon, @NonNull TextView message, @NonNull LinearLayout actionBtn,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.title = title;
    this.closeIcon = closeIcon;
    this.message = message;
    this.actionBtn = actionBtn;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout's root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // Lookups run title, close_icon, message, action_btn, action_text; the first null breaks out
    // with id on that lookup, so later ids are not checked.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.action_btn;
      LinearLayout actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all five
      // views were found.
      return new BottomSheetDialogBinding((LinearLayout) rootView, title, closeIcon, message,
          actionBtn, actionText);
    }
    // For example, a missing action_text gives a message ending in id/action_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
