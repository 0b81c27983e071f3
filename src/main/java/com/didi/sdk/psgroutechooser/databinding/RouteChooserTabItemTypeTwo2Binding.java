/*
 * Holds direct references to one inflated item layout: its root and 21 child views, so callers can
 * reach them without repeated lookups. A binding is made in one of two ways: inflate builds the
 * layout and then hands the root to bind, or bind is called on a view that is already inflated.
 * bind looks up every child ID in a fixed order and calls the constructor only when all of them
 * are found. The constructor just stores the views in final fields. A missing child ends the
 * lookup with a NullPointerException that names the resource, so a returned binding never holds a
 * null view.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

/**
 * Final and implementing ViewBinding, so generic code can take any binding and get its root
 * through getRoot, which here returns the RelativeLayout at the top of the layout.
 */
public final class RouteChooserTabItemTypeTwo2Binding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout. Whatever container shows this
   * item must receive this view, not one of the child fields.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRouteItemPriceTipIcon;

  @NonNull
  public final RelativeLayout routeItemEstimatePriceContainer;

  @NonNull
  public final LinearLayout routeItemEstimatePriceLayout;

  /**
   * Declared as plain View, so any view class may sit at this ID without breaking the lookup. The
   * same holds for the other loading-view fields.
   */
  @NonNull
  public final View routeItemEstimatePriceLoadingView;

  @NonNull
  public final AppCompatTextView routeItemEstimatePriceUnitView;

  @NonNull
  public final AppCompatTextView routeItemEstimatePriceView;

  @NonNull
  public final AppCompatTextView routeItemEstimatePriceViewYuan;

  @NonNull
  public final AppCompatTextView routeItemRouteDistanceView;

  @NonNull
  public final FrameLayout routeItemRouteInfoContainer;

  @NonNull
  public final LinearLayout routeItemRouteInfoLayout;

  @NonNull
  public final View routeItemRouteInfoLoadingView;

  @NonNull
  public final FrameLayout routeItemRouteLabelContainer;

  @NonNull
  public final View routeItemRouteLabelLoadingView;

  @NonNull
  public final AppCompatTextView routeItemRouteLabelView;

  @NonNull
  public final FrameLayout routeItemRouteTimeContainer;

  @NonNull
  public final LinearLayout routeItemRouteTimeLayout;

  @NonNull
  public final View routeItemRouteTimeLoadingView;

  @NonNull
  public final AppCompatTextView routeItemRouteTimeUnitView;

  @NonNull
  public final AppCompatTextView routeItemRouteTimeView;

  @NonNull
  public final AppCompatTextView routeItemSurchargeView;

  @NonNull
  public final AppCompatTextView routeItemTrafficLightView;

  /**
   * Stores each argument as given with no checks. The NonNull annotations are not enforced at run
   * time, so a caller other than bind must make sure every argument is non-null.
   */
  public RouteChooserTabItemTypeTwo2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRouteItemPriceTipIcon,
      @NonNull RelativeLayout routeItemEstimatePriceContainer,
      @NonNull LinearLayout routeItemEstimatePriceLayout,
      @NonNull View routeItemEstimatePriceLoadingView,
      @NonNull AppCompatTextView routeItemEstimatePriceUnitView,
      @NonNull AppCompatTextView routeItemEstimatePriceView,
      @NonNull AppCompatTextView routeItemEstimatePriceViewYuan,
      @NonNull AppCompatTextView routeItemRouteDistanceView,
      @NonNull FrameLayout routeItemRouteInfoContainer,
      @NonNull LinearLayout routeItemRouteInfoLayout,
      @NonNull View routeItemRouteInfoLoadingView,
      @NonNull FrameLayout routeItemRouteLabelContainer,
      @NonNull View routeItemRouteLabelLoadingView,
      @NonNull AppCompatTextView routeItemRouteLabelView,
      @NonNull FrameLayout routeItemRouteTimeContainer,
      @NonNull LinearLayout routeItemRouteTimeLayout,
      @NonNull View routeItemRouteTimeLoadingView,
      @NonNull AppCompatTextView routeItemRouteTimeUnitView,
      @NonNull AppCompatTextView routeItemRouteTimeView,
      @NonNull AppCompatTextView routeItemSurchargeView,
      @NonNull AppCompatTextView routeItemTrafficLightView) {
    this.rootView = rootView;
    this.ivRouteItemPriceTipIcon = ivRouteItemPriceTipIcon;
    this.routeItemEstimatePriceContainer = routeItemEstimatePriceContainer;
    this.routeItemEstimatePriceLayout = routeItemEstimatePriceLayout;
    this.routeItemEstimatePriceLoadingView = routeItemEstimatePriceLoadingView;
    this.routeItemEstimatePriceUnitView = routeItemEstimatePriceUnitView;
    this.routeItemEstimatePriceView = routeItemEstimatePriceView;
    this.routeItemEstimatePriceViewYuan = routeItemEstimatePriceViewYuan;
    this.routeItemRouteDistanceView = routeItemRouteDistanceView;
    this.routeItemRouteInfoContainer = routeItemRouteInfoContainer;
    this.routeItemRouteInfoLayout = routeItemRouteInfoLayout;
    this.routeItemRouteInfoLoadingView = routeItemRouteInfoLoadingView;
    this.routeItemRouteLabelContainer = routeItemRouteLabelContainer;
    this.routeItemRouteLabelLoadingView = routeItemRouteLabelLoadingView;
    this.routeItemRouteLabelView = routeItemRouteLabelView;
    this.routeItemRouteTimeContainer = routeItemRouteTimeContainer;
    this.routeItemRouteTimeLayout = routeItemRouteTimeLayout;
    this.routeItemRouteTimeLoadingView = routeItemRouteTimeLoadingView;
    this.routeItemRouteTimeUnitView = routeItemRouteTimeUnitView;
    this.routeItemRouteTimeView = routeItemRouteTimeView;
    this.routeItemSurchargeView = routeItemSurchargeView;
    this.routeItemTrafficLightView = routeItemTrafficLightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root without any lookup, so repeated calls are cheap and always give the
    // same view.
    return rootView;
  }

  @NonNull
  public static RouteChooserTabItemTypeTwo2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent. Layout parameters written on the root in the XML are
    // not resolved against any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserTabItemTypeTwo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching is wanted, so the call returns
    // the layout's own root rather than the parent. Passing the parent still lets the inflater
    // build matching layout parameters for that root.
    View root = inflater.inflate(R.layout.route_chooser_tab_item_type_two2, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so a missing child fails here after the
    // view may already sit in the parent.
    return bind(root);
  }

  @NonNull
  public static RouteChooserTabItemTypeTwo2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Labeled block: every failed lookup breaks out to the code after the block, while the success
    // path returns from inside it. Reaching the code after the block therefore always means at
    // least one lookup failed.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the ID that was not
      // found. That ID feeds the error message below.
      id = R.id.iv_route_item_priceTipIcon;
      // The lookup is generic and its result is assigned to a typed local. A view of the wrong
      // class at this ID fails with ClassCastException instead of the missing-view message.
      ImageView ivRouteItemPriceTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteItemPriceTipIcon == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_container;
      RelativeLayout routeItemEstimatePriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceContainer == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_layout;
      LinearLayout routeItemEstimatePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceLayout == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_loading_view;
      View routeItemEstimatePriceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_unit_view;
      // Like every lookup here, a null result skips all later IDs. Only the first missing view is
      // reported, even if several are absent.
      AppCompatTextView routeItemEstimatePriceUnitView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceUnitView == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_view;
      AppCompatTextView routeItemEstimatePriceView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceView == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_view_yuan;
      AppCompatTextView routeItemEstimatePriceViewYuan = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceViewYuan == null) {
        break missingId;
      }

      id = R.id.route_item_route_distance_view;
      AppCompatTextView routeItemRouteDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteDistanceView == null) {
        break missingId;
      }

      id = R.id.route_item_route_info_container;
      FrameLayout routeItemRouteInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteInfoContainer == null) {
        break missingId;
      }

      id = R.id.route_item_route_info_layout;
      LinearLayout routeItemRouteInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteInfoLayout == null) {
        break missingId;
      }

      id = R.id.route_item_route_info_loading_view;
      View routeItemRouteInfoLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteInfoLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_label_container;
      FrameLayout routeItemRouteLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteLabelContainer == null) {
        break missingId;
      }

      id = R.id.route_item_route_label_loading_view;
      View routeItemRouteLabelLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteLabelLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_label_view;
      AppCompatTextView routeItemRouteLabelView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteLabelView == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_container;
      FrameLayout routeItemRouteTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeContainer == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_layout;
      LinearLayout routeItemRouteTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeLayout == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_loading_view;
      View routeItemRouteTimeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_unit_view;
      AppCompatTextView routeItemRouteTimeUnitView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeUnitView == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_view;
      AppCompatTextView routeItemRouteTimeView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeView == null) {
        break missingId;
      }

      id = R.id.route_item_surcharge_view;
      AppCompatTextView routeItemSurchargeView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemSurchargeView == null) {
        break missingId;
      }

      id = R.id.route_item_traffic_light_view;
      AppCompatTextView routeItemTrafficLightView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemTrafficLightView == null) {
        // Last of the 21 checks; passing it means every field the constructor needs is non-null.
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new RouteChooserTabItemTypeTwo2Binding((RelativeLayout) rootView, ivRouteItemPriceTipIcon,
          routeItemEstimatePriceContainer, routeItemEstimatePriceLayout,
          routeItemEstimatePriceLoadingView, routeItemEstimatePriceUnitView,
          routeItemEstimatePriceView, routeItemEstimatePriceViewYuan,
          routeItemRouteDistanceView, routeItemRouteInfoContainer, routeItemRouteInfoLayout,
          routeItemRouteInfoLoadingView, routeItemRouteLabelContainer,
          routeItemRouteLabelLoadingView, routeItemRouteLabelView, routeItemRouteTimeContainer,
          routeItemRouteTimeLayout, routeItemRouteTimeLoadingView, routeItemRouteTimeUnitView,
          routeItemRouteTimeView, routeItemSurchargeView, routeItemTrafficLightView);
    }
    // Turns the numeric ID into its full resource name for the message. Example: if the first 20
    // lookups succeed and route_item_traffic_light_view is absent, id still holds that ID, so the
    // name ends in id/route_item_traffic_light_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers of bind or inflate who want to handle a broken
    // layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
