/*
 * Binds the route_chooser_fees_bubble_marker_wrapper2 layout: a RelativeLayout root holding a
 * LinearLayout and three text views, exposed as typed final fields. The inflate overloads create
 * the view tree and hand its root to bind. bind looks up the four children in a fixed order and
 * builds the binding only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserFeesBubbleMarkerWrapper2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFeesInfoParent;

  @NonNull
  public final TextView routeChooserFeesBubbleTv1;

  @NonNull
  public final TextView routeChooserFeesBubbleTv2;

  @NonNull
  public final TextView routeChooserFeesBubbleTv3;

  public RouteChooserFeesBubbleMarkerWrapper2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFeesInfoParent, @NonNull TextView routeChooserFeesBubbleTv1,
      @NonNull TextView routeChooserFeesBubbleTv2, @NonNull TextView routeChooserFeesBubbleTv3) {
    this.rootView = rootView;
    this.llFeesInfoParent = llFeesInfoParent;
    this.routeChooserFeesBubbleTv1 = routeChooserFeesBubbleTv1;
    this.routeChooserFeesBubbleTv2 = routeChooserFeesBubbleTv2;
    this.routeChooserFeesBubbleTv3 = routeChooserFeesBubbleTv3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserFeesBubbleMarkerWrapper2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserFeesBubbleMarkerWrapper2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater create the root's layout params from
    // parent. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.route_chooser_fees_bubble_marker_wrapper2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserFeesBubbleMarkerWrapper2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Order matters for the error message. If both tv2 and tv3 are absent, id stops at
    // route_chooser_fees_bubble_tv2 and only that name is reported.
    missingId: {
      id = R.id.ll_fees_info_parent;
      LinearLayout llFeesInfoParent = ViewBindings.findChildViewById(rootView, id);
      if (llFeesInfoParent == null) {
        break missingId;
      }

      id = R.id.route_chooser_fees_bubble_tv1;
      TextView routeChooserFeesBubbleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserFeesBubbleTv1 == null) {
        break missingId;
      }

      id = R.id.route_chooser_fees_bubble_tv2;
      TextView routeChooserFeesBubbleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserFeesBubbleTv2 == null) {
        break missingId;
      }

      id = R.id.route_chooser_fees_bubble_tv3;
      TextView routeChooserFeesBubbleTv3 = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserFeesBubbleTv3 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other type throws ClassCastException, but only
      // after all four lookups have passed.
      return new RouteChooserFeesBubbleMarkerWrapper2Binding((RelativeLayout) rootView,
          llFeesInfoParent, routeChooserFeesBubbleTv1, routeChooserFeesBubbleTv2,
          routeChooserFeesBubbleTv3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
