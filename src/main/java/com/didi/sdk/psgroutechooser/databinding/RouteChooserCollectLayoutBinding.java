/*
 * Binds the route_chooser_collect_layout views (a container, an image, two text views and a
 * loading view) into typed final fields. Unlike a layout that creates its own root, inflate adds
 * the layout's contents directly into the given parent and then binds against that parent. The
 * binding's root is therefore the caller's container. bind checks each required id in order and
 * throws a NullPointerException naming the first one not found.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserCollectLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout routeChooserCollectContainer;

  @NonNull
  public final AppCompatTextView routeChooserCollectDes;

  @NonNull
  public final AppCompatImageView routeChooserCollectIv;

  @NonNull
  public final View routeChooserCollectLoadingView;

  @NonNull
  public final AppCompatTextView routeChooserCollectTv;

  public RouteChooserCollectLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout routeChooserCollectContainer,
      @NonNull AppCompatTextView routeChooserCollectDes,
      @NonNull AppCompatImageView routeChooserCollectIv,
      @NonNull View routeChooserCollectLoadingView,
      @NonNull AppCompatTextView routeChooserCollectTv) {
    this.rootView = rootView;
    this.routeChooserCollectContainer = routeChooserCollectContainer;
    this.routeChooserCollectDes = routeChooserCollectDes;
    this.routeChooserCollectIv = routeChooserCollectIv;
    this.routeChooserCollectLoadingView = routeChooserCollectLoadingView;
    this.routeChooserCollectTv = routeChooserCollectTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserCollectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated straight into it. A null parent fails
    // here with the message "parent" before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the new views to parent, so there is no separate root to
    // add afterwards, and bind searches parent itself.
    inflater.inflate(R.layout.route_chooser_collect_layout, parent);
    // As a result, getRoot() returns the caller's parent, not a view created by this layout.
    return bind(parent);
  }

  @NonNull
  public static RouteChooserCollectLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Ids are checked in field order. For example, if the loading view is missing, id still holds
    // route_chooser_collect_loading_view when the break happens, so the message names it and the
    // route_chooser_collect_tv lookup never runs.
    missingId: {
      id = R.id.route_chooser_collect_container;
      LinearLayout routeChooserCollectContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserCollectContainer == null) {
        break missingId;
      }

      id = R.id.route_chooser_collect_des;
      AppCompatTextView routeChooserCollectDes = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserCollectDes == null) {
        break missingId;
      }

      id = R.id.route_chooser_collect_iv;
      AppCompatImageView routeChooserCollectIv = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserCollectIv == null) {
        break missingId;
      }

      id = R.id.route_chooser_collect_loading_view;
      View routeChooserCollectLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserCollectLoadingView == null) {
        break missingId;
      }

      id = R.id.route_chooser_collect_tv;
      AppCompatTextView routeChooserCollectTv = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserCollectTv == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so any View type is accepted as the root here.
      return new RouteChooserCollectLayoutBinding(rootView, routeChooserCollectContainer,
          routeChooserCollectDes, routeChooserCollectIv, routeChooserCollectLoadingView,
          routeChooserCollectTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
