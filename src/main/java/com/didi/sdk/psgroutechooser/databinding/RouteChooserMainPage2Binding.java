/*
 * Wraps the views of the route_chooser_main_page2 layout in one object whose final fields hold
 * each needed child with its exact type, so screen code looks views up once instead of by id on
 * every use. The two inflate overloads inflate the layout and always finish in bind; code that
 * already has an inflated root calls bind directly. bind looks up every child in a fixed order and
 * builds the object only when all of them are found, otherwise it throws and names the first
 * missing id. The preference tip view is not stored as a view but wrapped in its own nested
 * binding. Instances hold no other state; fields are set once in the constructor and never change.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.ui.RoutePreferenceLayout;
import com.didi.sdk.psgroutechooser.widget.MTabContainerView2;
import com.didi.sdk.psgroutechooser.widget.RouteChooserTopExplainView;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceEntranceView;
import com.didi.sdk.psgroutechooser.widget.ScenePromptView;

public final class RouteChooserMainPage2Binding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it was given to RelativeLayout and getRoot returns
   * this same reference.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSelectRoute;

  @NonNull
  public final AppCompatImageView imGoBackBtn;

  @NonNull
  public final AppCompatImageView imPageBackBtn;

  @NonNull
  public final AppCompatImageView imRefreshBtn;

  @NonNull
  public final LinearLayout llNoticeListContainer;

  @NonNull
  public final ScenePromptView mivInfoContainer;

  @NonNull
  public final MTabContainerView2 mtcvTabContainer;

  @NonNull
  public final RoutePreferenceEntranceView preferenceEntranceV;

  /**
   * Holds a nested binding rather than a view: bind finds the view with id preference_tip_view and
   * passes it to RouteChooserPreferenceTipViewDownBinding.bind, so that view's children are
   * reached through this object.
   */
  @NonNull
  public final RouteChooserPreferenceTipViewDownBinding preferenceTipView;

  @NonNull
  public final RelativeLayout rlBottomCardContainer;

  @NonNull
  public final RelativeLayout rlPageOrderInfoContainer;

  @NonNull
  public final LinearLayout routeChooserContainerView;

  @NonNull
  public final RouteChooserTopExplainView routeChooserExplainView;

  @NonNull
  public final RoutePreferenceLayout routeChooserPreferenceLayout;

  @NonNull
  public final AppCompatTextView tvCarColorAndBrand;

  @NonNull
  public final AppCompatTextView tvCarLicensePlateNum;

  @NonNull
  public final AppCompatTextView tvPageTitle;

  @NonNull
  public final AppCompatTextView tvStageInfo;

  public RouteChooserMainPage2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSelectRoute, @NonNull AppCompatImageView imGoBackBtn,
      @NonNull AppCompatImageView imPageBackBtn, @NonNull AppCompatImageView imRefreshBtn,
      @NonNull LinearLayout llNoticeListContainer, @NonNull ScenePromptView mivInfoContainer,
      @NonNull MTabContainerView2 mtcvTabContainer,
      @NonNull RoutePreferenceEntranceView preferenceEntranceV,
      @NonNull RouteChooserPreferenceTipViewDownBinding preferenceTipView,
      @NonNull RelativeLayout rlBottomCardContainer, @NonNull RelativeLayout rlPageOrderInfoContainer,
      @NonNull LinearLayout routeChooserContainerView,
      @NonNull RouteChooserTopExplainView routeChooserExplainView,
      @NonNull RoutePreferenceLayout routeChooserPreferenceLayout,
      @NonNull AppCompatTextView tvCarColorAndBrand,
      @NonNull AppCompatTextView tvCarLicensePlateNum, @NonNull AppCompatTextView tvPageTitle,
      @NonNull AppCompatTextView tvStageInfo) {
    this.rootView = rootView;
    this.btnSelectRoute = btnSelectRoute;
    this.imGoBackBtn = imGoBackBtn;
    this.imPageBackBtn = imPageBackBtn;
    this.imRefreshBtn = imRefreshBtn;
    this.llNoticeListContainer = llNoticeListContainer;
    this.mivInfoContainer = mivInfoContainer;
    this.mtcvTabContainer = mtcvTabContainer;
    this.preferenceEntranceV = preferenceEntranceV;
    this.preferenceTipView = preferenceTipView;
    this.rlBottomCardContainer = rlBottomCardContainer;
    this.rlPageOrderInfoContainer = rlPageOrderInfoContainer;
    this.routeChooserContainerView = routeChooserContainerView;
    this.routeChooserExplainView = routeChooserExplainView;
    this.routeChooserPreferenceLayout = routeChooserPreferenceLayout;
    this.tvCarColorAndBrand = tvCarColorAndBrand;
    this.tvCarLicensePlateNum = tvCarLicensePlateNum;
    this.tvPageTitle = tvPageTitle;
    this.tvStageInfo = tvStageInfo;
  }

  /**
   * Satisfies ViewBinding; the type is narrowed to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML have no parent to
   * resolve against; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static RouteChooserMainPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserMainPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching is requested; passing parent
    // still lets the inflater build LayoutParams of the parent's type from the XML, and the
    // addView below then attaches the root.
    View root = inflater.inflate(R.layout.route_chooser_main_page2, parent, false);
    // attachToParent true needs a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a layout lacking one of the required ids throws
    // here even though the root may already be in the parent.
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id and returns a fully filled binding, or throws
   * NullPointerException naming the first id not found; rootView must also be a RelativeLayout for
   * the final cast.
   */
  @NonNull
  public static RouteChooserMainPage2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's id.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing only the first in this
      // sequence is reported; each step stores the id before the lookup so the break leaves the
      // right one behind.
      id = R.id.btn_select_route;
      AppCompatButton btnSelectRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectRoute == null) {
        break missingId;
      }

      id = R.id.im_go_back_btn;
      AppCompatImageView imGoBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imGoBackBtn == null) {
        break missingId;
      }

      id = R.id.im_page_back_btn;
      AppCompatImageView imPageBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imPageBackBtn == null) {
        break missingId;
      }

      id = R.id.im_refresh_btn;
      AppCompatImageView imRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (imRefreshBtn == null) {
        break missingId;
      }

      id = R.id.ll_notice_list_container;
      LinearLayout llNoticeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeListContainer == null) {
        break missingId;
      }

      id = R.id.miv_info_container;
      ScenePromptView mivInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (mivInfoContainer == null) {
        break missingId;
      }

      id = R.id.mtcv_tab_container;
      MTabContainerView2 mtcvTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (mtcvTabContainer == null) {
        break missingId;
      }

      id = R.id.preference_entrance_v;
      RoutePreferenceEntranceView preferenceEntranceV = ViewBindings.findChildViewById(rootView, id);
      if (preferenceEntranceV == null) {
        break missingId;
      }

      id = R.id.preference_tip_view;
      // Found as a plain View because the field keeps a nested binding, not the view, of this
      // element.
      View preferenceTipView = ViewBindings.findChildViewById(rootView, id);
      if (preferenceTipView == null) {
        break missingId;
      }
      // Wrapped right after its null check and before the remaining lookups continue, so the
      // nested bind runs even if a later view turns out to be missing.
      RouteChooserPreferenceTipViewDownBinding binding_preferenceTipView = RouteChooserPreferenceTipViewDownBinding.bind(preferenceTipView);

      id = R.id.rl_bottom_card_container;
      RelativeLayout rlBottomCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.rl_page_order_info_container;
      RelativeLayout rlPageOrderInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPageOrderInfoContainer == null) {
        break missingId;
      }

      id = R.id.route_chooser_container_view;
      LinearLayout routeChooserContainerView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserContainerView == null) {
        break missingId;
      }

      id = R.id.route_chooser_explain_view;
      RouteChooserTopExplainView routeChooserExplainView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserExplainView == null) {
        break missingId;
      }

      id = R.id.route_chooser_preference_layout;
      RoutePreferenceLayout routeChooserPreferenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserPreferenceLayout == null) {
        break missingId;
      }

      id = R.id.tv_car_color_and_brand;
      AppCompatTextView tvCarColorAndBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvCarColorAndBrand == null) {
        break missingId;
      }

      id = R.id.tv_car_licensePlateNum;
      AppCompatTextView tvCarLicensePlateNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCarLicensePlateNum == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      AppCompatTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_stage_info;
      AppCompatTextView tvStageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStageInfo == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast to RelativeLayout throws
      // ClassCastException if the root view has another type, which no id check above catches.
      return new RouteChooserMainPage2Binding((RelativeLayout) rootView, btnSelectRoute,
          imGoBackBtn, imPageBackBtn, imRefreshBtn, llNoticeListContainer, mivInfoContainer,
          mtcvTabContainer, preferenceEntranceV, binding_preferenceTipView, rlBottomCardContainer,
          rlPageOrderInfoContainer, routeChooserContainerView, routeChooserExplainView,
          routeChooserPreferenceLayout, tvCarColorAndBrand, tvCarLicensePlateNum, tvPageTitle,
          tvStageInfo);
    }
    // Runs only after a break; getResourceName turns the stored int id into its full
    // package:type/entry name, so a missing tv_page_title yields a message ending in
    // id/tv_page_title rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
