/*
 * Binds the inflated route_chooser_tab_item_type_two layout by finding its fee container and its
 * text views once and storing them in final fields. inflate creates the tree and passes it to
 * bind. bind looks up every required id before calling the constructor, so a returned binding has
 * no unresolved reference. The first id that is not found ends binding with an exception naming
 * that resource.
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

/**
 * Each instance wraps exactly one inflated item. The references are fixed at construction and
 * never reassigned.
 */
public final class RouteChooserTabItemTypeTwoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlTabItemRouteFee;

  @NonNull
  public final TextView tvTabItemRouteDistance;

  @NonNull
  public final TextView tvTabItemRouteFee;

  @NonNull
  public final TextView tvTabItemRouteFeePre;

  @NonNull
  public final TextView tvTabItemRouteFeeUnit;

  @NonNull
  public final TextView tvTabItemRouteLabel;

  @NonNull
  public final TextView tvTabItemRouteTime;

  /**
   * Accepts the references without validation. Only bind checks that each one exists before
   * calling this.
   */
  public RouteChooserTabItemTypeTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTabItemRouteFee, @NonNull TextView tvTabItemRouteDistance,
      @NonNull TextView tvTabItemRouteFee, @NonNull TextView tvTabItemRouteFeePre,
      @NonNull TextView tvTabItemRouteFeeUnit, @NonNull TextView tvTabItemRouteLabel,
      @NonNull TextView tvTabItemRouteTime) {
    this.rootView = rootView;
    this.rlTabItemRouteFee = rlTabItemRouteFee;
    this.tvTabItemRouteDistance = tvTabItemRouteDistance;
    this.tvTabItemRouteFee = tvTabItemRouteFee;
    this.tvTabItemRouteFeePre = tvTabItemRouteFeePre;
    this.tvTabItemRouteFeeUnit = tvTabItemRouteFeeUnit;
    this.tvTabItemRouteLabel = tvTabItemRouteLabel;
    this.tvTabItemRouteTime = tvTabItemRouteTime;
  }

  /**
   * Returns the RelativeLayout that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserTabItemTypeTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The non-null rule on parent applies only when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.route_chooser_tab_item_type_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of this layout. A root that is not a RelativeLayout fails on the cast during
   * construction.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block with its id.
    int id;
    // Each break jumps past the return to the exception code. At that point id holds the last id
    // assigned, which is the one whose lookup failed.
    missingId: {
      id = R.id.rl_tab_item_route_fee;
      RelativeLayout rlTabItemRouteFee = ViewBindings.findChildViewById(rootView, id);
      if (rlTabItemRouteFee == null) {
        break missingId;
      }

      id = R.id.tv_tab_item_route_distance;
      TextView tvTabItemRouteDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItemRouteDistance == null) {
        break missingId;
      }

      id = R.id.tv_tab_item_route_fee;
      TextView tvTabItemRouteFee = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItemRouteFee == null) {
        break missingId;
      }

      id = R.id.tv_tab_item_route_fee_pre;
      TextView tvTabItemRouteFeePre = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItemRouteFeePre == null) {
        break missingId;
      }

      id = R.id.tv_tab_item_route_fee_unit;
      TextView tvTabItemRouteFeeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItemRouteFeeUnit == null) {
        break missingId;
      }

      id = R.id.tv_tab_item_route_label;
      TextView tvTabItemRouteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItemRouteLabel == null) {
        break missingId;
      }

      id = R.id.tv_tab_item_route_time;
      TextView tvTabItemRouteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTabItemRouteTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, in the same order as the constructor
      // parameters.
      return new RouteChooserTabItemTypeTwoBinding((RelativeLayout) rootView, rlTabItemRouteFee,
          tvTabItemRouteDistance, tvTabItemRouteFee, tvTabItemRouteFeePre, tvTabItemRouteFeeUnit,
          tvTabItemRouteLabel, tvTabItemRouteTime);
    }
    // The numeric id is converted to its resource name, so a missing fee unit view would be
    // reported by a name ending in id/tv_tab_item_route_fee_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
