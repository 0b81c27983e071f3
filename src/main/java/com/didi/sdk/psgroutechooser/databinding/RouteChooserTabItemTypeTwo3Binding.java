/*
 * Binds the inflated route_chooser_tab_item_type_two3 layout by resolving each of its required
 * child views once and keeping them in final fields for direct use. The two inflate overloads
 * create the view tree and hand it to bind. bind looks up every id and calls the constructor only
 * after all lookups succeed. Because of that order, a binding that bind returns never has an
 * unresolved field. A missing view stops binding with an exception that names the resource.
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
 * Holds one inflated item. All fields are final and set once in the constructor, so the references
 * never change for the life of the binding.
 */
public final class RouteChooserTabItemTypeTwo3Binding implements ViewBinding {
  /**
   * The same object that bind received, cast to RelativeLayout, and the value getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRouteItemPriceTipIcon;

  @NonNull
  public final ImageView routeItemCollectStatus;

  @NonNull
  public final RelativeLayout routeItemEstimatePriceContainer;

  @NonNull
  public final LinearLayout routeItemEstimatePriceLayout;

  /**
   * Declared as plain View, so any view class carrying this id in the layout satisfies the lookup,
   * and only generic View calls are available on it.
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
  public final View routeItemRouteCollectLoadingView;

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
  public final View routeItemSplit;

  @NonNull
  public final AppCompatTextView routeItemSurchargeView;

  @NonNull
  public final AppCompatTextView routeItemTrafficLightView;

  /**
   * Stores the given references without checking them. bind is the path that guarantees each one
   * was found before this runs.
   */
  public RouteChooserTabItemTypeTwo3Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRouteItemPriceTipIcon, @NonNull ImageView routeItemCollectStatus,
      @NonNull RelativeLayout routeItemEstimatePriceContainer,
      @NonNull LinearLayout routeItemEstimatePriceLayout,
      @NonNull View routeItemEstimatePriceLoadingView,
      @NonNull AppCompatTextView routeItemEstimatePriceUnitView,
      @NonNull AppCompatTextView routeItemEstimatePriceView,
      @NonNull AppCompatTextView routeItemEstimatePriceViewYuan,
      @NonNull View routeItemRouteCollectLoadingView,
      @NonNull AppCompatTextView routeItemRouteDistanceView,
      @NonNull FrameLayout routeItemRouteInfoContainer, @NonNull LinearLayout routeItemRouteInfoLayout,
      @NonNull View routeItemRouteInfoLoadingView,
      @NonNull FrameLayout routeItemRouteLabelContainer,
      @NonNull View routeItemRouteLabelLoadingView,
      @NonNull AppCompatTextView routeItemRouteLabelView,
      @NonNull FrameLayout routeItemRouteTimeContainer, @NonNull LinearLayout routeItemRouteTimeLayout,
      @NonNull View routeItemRouteTimeLoadingView,
      @NonNull AppCompatTextView routeItemRouteTimeUnitView,
      @NonNull AppCompatTextView routeItemRouteTimeView, @NonNull View routeItemSplit,
      @NonNull AppCompatTextView routeItemSurchargeView,
      @NonNull AppCompatTextView routeItemTrafficLightView) {
    // The assignment order here only needs to match the parameter names. bind passes the arguments
    // positionally, so reordering parameters means updating that call too.
    this.rootView = rootView;
    this.ivRouteItemPriceTipIcon = ivRouteItemPriceTipIcon;
    this.routeItemCollectStatus = routeItemCollectStatus;
    this.routeItemEstimatePriceContainer = routeItemEstimatePriceContainer;
    this.routeItemEstimatePriceLayout = routeItemEstimatePriceLayout;
    this.routeItemEstimatePriceLoadingView = routeItemEstimatePriceLoadingView;
    this.routeItemEstimatePriceUnitView = routeItemEstimatePriceUnitView;
    this.routeItemEstimatePriceView = routeItemEstimatePriceView;
    this.routeItemEstimatePriceViewYuan = routeItemEstimatePriceViewYuan;
    this.routeItemRouteCollectLoadingView = routeItemRouteCollectLoadingView;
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
    this.routeItemSplit = routeItemSplit;
    this.routeItemSurchargeView = routeItemSurchargeView;
    this.routeItemTrafficLightView = routeItemTrafficLightView;
  }

  /**
   * The covariant RelativeLayout return lets callers use RelativeLayout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot resolve the root tag's layout_ attributes against a
   * container, so the caller has to supply layout params when adding the root.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwo3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params for the root. It must be non-null when attachToParent is true,
   * because it is then dereferenced to add the view.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root itself rather than
    // parent, which is what bind needs as its argument.
    View root = inflater.inflate(R.layout.route_chooser_tab_item_type_two3, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so the layout's own root is what gets added and
      // what bind receives.
      parent.addView(root);
    }
    // bind runs on the new tree whether or not it was attached, so attaching has no effect on
    // which views are found.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed order. rootView must be a RelativeLayout,
   * or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwo3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block with its id.
    int id;
    // The labeled block lets any failed lookup skip the return with a single break. Control then
    // falls through to the error code below, where id still holds the failing resource.
    missingId: {
      // id is updated before every lookup so that after a break it names exactly the view that was
      // not found. For example, if every view up to the split view is present but the split view
      // is not, id equals R.id.route_item_split when the block ends.
      id = R.id.iv_route_item_priceTipIcon;
      ImageView ivRouteItemPriceTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteItemPriceTipIcon == null) {
        break missingId;
      }

      id = R.id.route_item_collect_status;
      ImageView routeItemCollectStatus = ViewBindings.findChildViewById(rootView, id);
      if (routeItemCollectStatus == null) {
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

      id = R.id.route_item_route_collect_loading_view;
      View routeItemRouteCollectLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteCollectLoadingView == null) {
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

      // A match depends only on the id, so this lookup succeeds for whatever view class carries
      // route_item_split in the layout.
      id = R.id.route_item_split;
      View routeItemSplit = ViewBindings.findChildViewById(rootView, id);
      if (routeItemSplit == null) {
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
        break missingId;
      }

      // Reached only when all lookups returned non-null, so every constructor argument satisfies
      // its @NonNull contract.
      return new RouteChooserTabItemTypeTwo3Binding((RelativeLayout) rootView, ivRouteItemPriceTipIcon,
          routeItemCollectStatus, routeItemEstimatePriceContainer, routeItemEstimatePriceLayout,
          routeItemEstimatePriceLoadingView, routeItemEstimatePriceUnitView,
          routeItemEstimatePriceView, routeItemEstimatePriceViewYuan,
          routeItemRouteCollectLoadingView, routeItemRouteDistanceView, routeItemRouteInfoContainer,
          routeItemRouteInfoLayout, routeItemRouteInfoLoadingView, routeItemRouteLabelContainer,
          routeItemRouteLabelLoadingView, routeItemRouteLabelView, routeItemRouteTimeContainer,
          routeItemRouteTimeLayout, routeItemRouteTimeLoadingView, routeItemRouteTimeUnitView,
          routeItemRouteTimeView, routeItemSplit, routeItemSurchargeView, routeItemTrafficLightView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which makes the
    // message readable. A missing split view would be reported with an entry ending in
    // id/route_item_split.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object. Checks run
    // in declaration order, so only the first absent view is reported even if several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
