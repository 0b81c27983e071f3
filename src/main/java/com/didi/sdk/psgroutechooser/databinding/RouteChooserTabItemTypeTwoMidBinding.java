/*
 * Wraps one inflated route chooser tab item layout and exposes its root and 24 child views as
 * final, typed fields, so callers skip repeated findViewById calls. Control runs through inflate,
 * which builds the view tree from R.layout.route_chooser_tab_item_type_two_mid and can attach it
 * to a parent, and then through bind, which looks up each child by id, casts it and hands all of
 * them to the constructor. In the shown code, bind is the only place the references are checked,
 * so a layout that drops or retypes an id fails when binding rather than when a field is later
 * used. The object holds no other state.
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
 * Instances hold fixed references: every field is final and is set once by the constructor.
 */
public final class RouteChooserTabItemTypeTwoMidBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; it is typed RelativeLayout because bind casts the inflated
   * root to that class.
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
   * Declared as plain View, and bind looks it up without a cast, so any view class under this id
   * is accepted; the same is true of the other loading views and routeItemSplit.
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

  public RouteChooserTabItemTypeTwoMidBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRouteItemPriceTipIcon, @NonNull ImageView routeItemCollectStatus,
      @NonNull RelativeLayout routeItemEstimatePriceContainer,
      @NonNull LinearLayout routeItemEstimatePriceLayout,
      @NonNull View routeItemEstimatePriceLoadingView,
      @NonNull AppCompatTextView routeItemEstimatePriceUnitView,
      @NonNull AppCompatTextView routeItemEstimatePriceView,
      @NonNull AppCompatTextView routeItemEstimatePriceViewYuan,
      @NonNull View routeItemRouteCollectLoadingView,
      @NonNull AppCompatTextView routeItemRouteDistanceView,
      @NonNull FrameLayout routeItemRouteInfoContainer,
      @NonNull LinearLayout routeItemRouteInfoLayout, @NonNull View routeItemRouteInfoLoadingView,
      @NonNull FrameLayout routeItemRouteLabelContainer,
      @NonNull View routeItemRouteLabelLoadingView,
      @NonNull AppCompatTextView routeItemRouteLabelView,
      @NonNull FrameLayout routeItemRouteTimeContainer,
      @NonNull LinearLayout routeItemRouteTimeLayout, @NonNull View routeItemRouteTimeLoadingView,
      @NonNull AppCompatTextView routeItemRouteTimeUnitView,
      @NonNull AppCompatTextView routeItemRouteTimeView, @NonNull View routeItemSplit,
      @NonNull AppCompatTextView routeItemSurchargeView,
      @NonNull AppCompatTextView routeItemTrafficLightView) {
    // Assignment order matches the parameter list, and bind passes its arguments in that same
    // order; many parameters share a type, so a swapped argument would still compile but bind the
    // wrong view.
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
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; with a null parent the inflater has nothing to build
   * LayoutParams from, so the root's layout_ attributes are not applied and the caller must set
   * params when adding the view.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwoMidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserTabItemTypeTwoMidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching: the parent, if any, still supplies
    // LayoutParams, and inflate returns the layout's own root instead of the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.route_chooser_tab_item_type_two_mid, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException; attaching happens before bind, so if bind then throws, the view has
    // already been added.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child surfaces here as the exception thrown by bind.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout; it must be a RelativeLayout that contains all 24
   * ids, otherwise bind throws.
   */
  @NonNull
  public static RouteChooserTabItemTypeTwoMidBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labeled block: every failed lookup breaks out of it to the throw below, while success
    // returns from inside, so the code after the block runs only when a view is missing.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found.
      id = R.id.iv_route_item_priceTipIcon;
      // The cast throws ClassCastException, not the missing-view exception, if a view exists under
      // this id but is another class; the same holds for every cast lookup below.
      ImageView ivRouteItemPriceTipIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRouteItemPriceTipIcon == null) {
        break missingId;
      }

      id = R.id.route_item_collect_status;
      ImageView routeItemCollectStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemCollectStatus == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_container;
      RelativeLayout routeItemEstimatePriceContainer =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceContainer == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_layout;
      LinearLayout routeItemEstimatePriceLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceLayout == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_loading_view;
      // No cast here, so this lookup can fail only by returning null; the same applies to the
      // other plain View lookups.
      View routeItemEstimatePriceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_unit_view;
      AppCompatTextView routeItemEstimatePriceUnitView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceUnitView == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_view;
      AppCompatTextView routeItemEstimatePriceView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceView == null) {
        break missingId;
      }

      id = R.id.route_item_estimate_price_view_yuan;
      AppCompatTextView routeItemEstimatePriceViewYuan =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemEstimatePriceViewYuan == null) {
        break missingId;
      }

      id = R.id.route_item_route_collect_loading_view;
      View routeItemRouteCollectLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteCollectLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_distance_view;
      AppCompatTextView routeItemRouteDistanceView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteDistanceView == null) {
        break missingId;
      }

      id = R.id.route_item_route_info_container;
      FrameLayout routeItemRouteInfoContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteInfoContainer == null) {
        break missingId;
      }

      id = R.id.route_item_route_info_layout;
      LinearLayout routeItemRouteInfoLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteInfoLayout == null) {
        break missingId;
      }

      id = R.id.route_item_route_info_loading_view;
      View routeItemRouteInfoLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteInfoLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_label_container;
      FrameLayout routeItemRouteLabelContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteLabelContainer == null) {
        break missingId;
      }

      id = R.id.route_item_route_label_loading_view;
      View routeItemRouteLabelLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteLabelLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_label_view;
      AppCompatTextView routeItemRouteLabelView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteLabelView == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_container;
      FrameLayout routeItemRouteTimeContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeContainer == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_layout;
      LinearLayout routeItemRouteTimeLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeLayout == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_loading_view;
      View routeItemRouteTimeLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeLoadingView == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_unit_view;
      AppCompatTextView routeItemRouteTimeUnitView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeUnitView == null) {
        break missingId;
      }

      id = R.id.route_item_route_time_view;
      AppCompatTextView routeItemRouteTimeView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemRouteTimeView == null) {
        break missingId;
      }

      id = R.id.route_item_split;
      View routeItemSplit = ViewBindings.findChildViewById(rootView, id);
      if (routeItemSplit == null) {
        break missingId;
      }

      id = R.id.route_item_surcharge_view;
      AppCompatTextView routeItemSurchargeView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemSurchargeView == null) {
        break missingId;
      }

      id = R.id.route_item_traffic_light_view;
      AppCompatTextView routeItemTrafficLightView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (routeItemTrafficLightView == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; the root cast comes last, so a root of the
      // wrong class is only reported when every child is present.
      return new RouteChooserTabItemTypeTwoMidBinding((RelativeLayout) rootView,
          ivRouteItemPriceTipIcon, routeItemCollectStatus, routeItemEstimatePriceContainer,
          routeItemEstimatePriceLayout, routeItemEstimatePriceLoadingView,
          routeItemEstimatePriceUnitView, routeItemEstimatePriceView, routeItemEstimatePriceViewYuan,
          routeItemRouteCollectLoadingView, routeItemRouteDistanceView, routeItemRouteInfoContainer,
          routeItemRouteInfoLayout, routeItemRouteInfoLoadingView, routeItemRouteLabelContainer,
          routeItemRouteLabelLoadingView, routeItemRouteLabelView, routeItemRouteTimeContainer,
          routeItemRouteTimeLayout, routeItemRouteTimeLoadingView, routeItemRouteTimeUnitView,
          routeItemRouteTimeView, routeItemSplit, routeItemSurchargeView, routeItemTrafficLightView);
    }
    // Example: if every id up to route_item_route_time_view is found but route_item_split is not,
    // id still holds R.id.route_item_split, and getResourceName turns it into a
    // package:id/route_item_split style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail at once with its resource name, instead of showing
    // up later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
