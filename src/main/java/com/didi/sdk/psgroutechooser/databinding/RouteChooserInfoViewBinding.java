/*
 * Binds the route_chooser_info_view layout, a RelativeLayout holding an MDotLoadingView and a text
 * view for a failed route fetch, into typed final fields. inflate builds the view tree and passes
 * its root to bind. bind looks up both children by id and throws a NullPointerException naming the
 * first missing one. The binding holds only these references and has no behavior beyond returning
 * its root.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.widget.MDotLoadingView;

public final class RouteChooserInfoViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MDotLoadingView dlvLoadingView;

  @NonNull
  public final TextView tvGetRouteFailedTip;

  public RouteChooserInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull MDotLoadingView dlvLoadingView, @NonNull TextView tvGetRouteFailedTip) {
    this.rootView = rootView;
    this.dlvLoadingView = dlvLoadingView;
    this.tvGetRouteFailedTip = tvGetRouteFailedTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params, so the caller must
    // place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.route_chooser_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserInfoViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // If the loading view is absent, the break leaves id at dlv_loading_view and the
    // tv_get_route_failed_tip lookup is skipped.
    missingId: {
      id = R.id.dlv_loading_view;
      MDotLoadingView dlvLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (dlvLoadingView == null) {
        break missingId;
      }

      id = R.id.tv_get_route_failed_tip;
      TextView tvGetRouteFailedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGetRouteFailedTip == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new RouteChooserInfoViewBinding((RelativeLayout) rootView, dlvLoadingView,
          tvGetRouteFailedTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
