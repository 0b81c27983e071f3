/*
 * Gives typed access to the tab item layout route_chooser_tab_item_type_thr, with the same root
 * type, seven child ids and field names as the type-one tab item binding. Inflation always
 * produces a detached root first, which is optionally added to a parent and then passed to bind.
 * bind checks the fee container first and the time text last, and builds the binding only once all
 * seven are found. The first missing id ends the search and is named in the exception.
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

public final class RouteChooserTabItemTypeThrBinding implements ViewBinding {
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

  public RouteChooserTabItemTypeThrBinding(@NonNull RelativeLayout rootView,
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserTabItemTypeThrBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserTabItemTypeThrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the type-one binding. The ids and fields match, but
    // the two classes share no type beyond ViewBinding, so callers handle each separately.
    View root = inflater.inflate(R.layout.route_chooser_tab_item_type_thr, parent, false);
    // attachToParent true requires a non-null parent; the root is appended as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserTabItemTypeThrBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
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

      // Reached only when all seven lookups returned views; the cast requires the root to be a
      // RelativeLayout.
      return new RouteChooserTabItemTypeThrBinding((RelativeLayout) rootView, rlTabItemRouteFee,
          tvTabItemRouteDistance, tvTabItemRouteFee, tvTabItemRouteFeePre, tvTabItemRouteFeeUnit,
          tvTabItemRouteLabel, tvTabItemRouteTime);
    }
    // getResourceName yields the full package:type/entry name, for example the
    // tv_tab_item_route_label entry when the label is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
