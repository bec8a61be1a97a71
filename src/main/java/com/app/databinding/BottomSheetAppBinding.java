/*
 * Wraps an inflated bottom_sheet_app layout and exposes a close icon, a logo, TextViews for name
 * and description, a LinearLayout action container and a further TextView, appButton, as typed
 * final fields. Both inflate overloads hand the root to bind, which looks up the six children in
 * order. bind either throws a NullPointerException naming the first missing id or calls the
 * private constructor with all of them.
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
 * View binding for R.layout.bottom_sheet_app; holds the root LinearLayout and closeIcon, logo,
 * appName, appDesc, actionBtn and appButton.
 */
public final class BottomSheetAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appDesc;

  /**
   * A LinearLayout container, separate from appButton; the two ids are looked up independently, so
   * the layout must define both.
   */
  @NonNull
  public final LinearLayout actionBtn;

  @NonNull
  public final TextView appButton;

  private BottomSheetAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon,
      @NonNull ImageView logo, @NonNull TextView appName, @NonNull TextView appDesc,
      @NonNull LinearLayout actionBtn, @NonNull TextView appButton) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.logo = logo;
    this.appName = appName;
    this.appDesc = appDesc;
    this.actionBtn = actionBtn;
    this.appButton = appButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated for the root, so its layout_ attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach=false so the returned view is the layout's root rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_app, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppBinding bind(@NonNull View rootView) {
    // Tracks the id of the child being looked up so a missing one can be reported by name.
    int id;
    // Order is close_icon, logo, app_name, app_desc, action_btn, app_button; the first null breaks
    // out with id still on that lookup and skips the rest.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_desc;
      TextView appDesc = ViewBindings.findChildViewById(rootView, id);
      if (appDesc == null) {
        break missingId;
      }

      id = R.id.action_btn;
      LinearLayout actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.app_button;
      TextView appButton = ViewBindings.findChildViewById(rootView, id);
      if (appButton == null) {
        break missingId;
      }

      // Runs only when all six views exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new BottomSheetAppBinding((LinearLayout) rootView, closeIcon, logo, appName, appDesc,
          actionBtn, appButton);
    }
    // For example, a missing app_desc yields a message ending in id/app_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
