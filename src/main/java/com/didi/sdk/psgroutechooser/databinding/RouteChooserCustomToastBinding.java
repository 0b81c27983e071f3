/*
 * Binds the route_chooser_custom_toast layout, whose root is a RelativeLayout, to typed fields for
 * an icon, a main text and a sub text. bind looks up the three child views by id and throws a
 * NullPointerException naming the first one that is missing. The root is exposed twice: rootView
 * and layoutRoot refer to the same object.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserCustomToastBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgViewIcon;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView subContent;

  @NonNull
  public final TextView txtViewContent;

  public RouteChooserCustomToastBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgViewIcon, @NonNull RelativeLayout layoutRoot,
      @NonNull TextView subContent, @NonNull TextView txtViewContent) {
    this.rootView = rootView;
    this.imgViewIcon = imgViewIcon;
    this.layoutRoot = layoutRoot;
    this.subContent = subContent;
    this.txtViewContent = txtViewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.route_chooser_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserCustomToastBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgViewIcon;
      ImageView imgViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgViewIcon == null) {
        break missingId;
      }

      // layoutRoot is the root view itself, so it needs no lookup and has no missing-view path.
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.subContent;
      TextView subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.txtViewContent;
      TextView txtViewContent = ViewBindings.findChildViewById(rootView, id);
      if (txtViewContent == null) {
        break missingId;
      }

      return new RouteChooserCustomToastBinding((RelativeLayout) rootView, imgViewIcon, layoutRoot,
          subContent, txtViewContent);
    }
    // Reached only through a break. getResourceName returns the full package:id/name form of the
    // id that failed, for instance the subContent id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
