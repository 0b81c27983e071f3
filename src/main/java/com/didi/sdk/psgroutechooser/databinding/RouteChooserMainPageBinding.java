/*
 * Binds the route chooser main page layout to typed references for its buttons, header texts,
 * containers and custom widgets, so callers reach every view without repeated lookups. Both
 * inflate paths build R.layout.route_chooser_main_page and hand its root to bind. bind looks up
 * each required id in a fixed sequence and stops at the first one that is absent. An instance is
 * built only when all twenty-seven lookups succeed, and its final fields keep that set of views
 * for the instance's whole life. The preference tip area is wrapped in its own nested binding
 * instead of being kept as a bare view.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.ui.RoutePreferenceLayout;
import com.didi.sdk.psgroutechooser.widget.MTabContainerView2;
import com.didi.sdk.psgroutechooser.widget.RouteChooserTopExplainView;
import com.didi.sdk.psgroutechooser.widget.ScenePromptView;

/**
 * Holds the root RelativeLayout plus one final reference per required child view; instances come
 * from bind, or from the constructor when a caller already has every view in hand.
 */
public final class RouteChooserMainPageBinding implements ViewBinding {
  /**
   * Top of the page's view tree and the object getRoot returns; bind casts the given root to
   * RelativeLayout, so a layout whose root is another type fails at that cast.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSelectRoute;

  @NonNull
  public final AppCompatImageView imGoBackBtn;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View imPlaceView;

  @NonNull
  public final AppCompatImageView imRefreshBtn;

  @NonNull
  public final LinearLayout llNoticeListContainer;

  @NonNull
  public final ScenePromptView mivInfoContainer;

  @NonNull
  public final MTabContainerView2 mtcvTabContainer;

  @NonNull
  public final TextView mtcvTipContent;

  @NonNull
  public final ImageView mtcvTipImage;

  /**
   * Not a view but a nested binding built over the preference tip subtree, giving typed access to
   * that subtree's own children through it.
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

  /**
   * Typed only as View, like imPlaceView, so it offers just the base View API.
   */
  @NonNull
  public final View routeChooserHeaderDivider;

  @NonNull
  public final LinearLayout routeChooserHeaderEdaLayout;

  @NonNull
  public final TextView routeChooserHeaderEdaText;

  @NonNull
  public final TextView routeChooserHeaderEdaVal;

  @NonNull
  public final LinearLayout routeChooserHeaderEtaLayout;

  @NonNull
  public final TextView routeChooserHeaderEtaText;

  @NonNull
  public final TextView routeChooserHeaderEtaVal;

  @NonNull
  public final TextView routeChooserHeaderOrderState;

  @NonNull
  public final ImageView routeChooserOnTripBack;

  @NonNull
  public final ImageView routeChooserPageBack;

  @NonNull
  public final RoutePreferenceLayout routeChooserPreferenceLayout;

  @NonNull
  public final TextView tvCarColorAndBrand;

  @NonNull
  public final TextView tvCarLicensePlateNum;

  /**
   * Assigns each argument to its field with no lookup or check; bind calls it only after every
   * view has been found, so any other caller takes on that duty itself.
   */
  public RouteChooserMainPageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSelectRoute, @NonNull AppCompatImageView imGoBackBtn,
      @NonNull View imPlaceView, @NonNull AppCompatImageView imRefreshBtn,
      @NonNull LinearLayout llNoticeListContainer, @NonNull ScenePromptView mivInfoContainer,
      @NonNull MTabContainerView2 mtcvTabContainer, @NonNull TextView mtcvTipContent,
      @NonNull ImageView mtcvTipImage, @NonNull RouteChooserPreferenceTipViewDownBinding preferenceTipView,
      @NonNull RelativeLayout rlBottomCardContainer, @NonNull RelativeLayout rlPageOrderInfoContainer,
      @NonNull LinearLayout routeChooserContainerView,
      @NonNull RouteChooserTopExplainView routeChooserExplainView,
      @NonNull View routeChooserHeaderDivider, @NonNull LinearLayout routeChooserHeaderEdaLayout,
      @NonNull TextView routeChooserHeaderEdaText, @NonNull TextView routeChooserHeaderEdaVal,
      @NonNull LinearLayout routeChooserHeaderEtaLayout,
      @NonNull TextView routeChooserHeaderEtaText, @NonNull TextView routeChooserHeaderEtaVal,
      @NonNull TextView routeChooserHeaderOrderState, @NonNull ImageView routeChooserOnTripBack,
      @NonNull ImageView routeChooserPageBack,
      @NonNull RoutePreferenceLayout routeChooserPreferenceLayout,
      @NonNull TextView tvCarColorAndBrand, @NonNull TextView tvCarLicensePlateNum) {
    this.rootView = rootView;
    this.btnSelectRoute = btnSelectRoute;
    this.imGoBackBtn = imGoBackBtn;
    this.imPlaceView = imPlaceView;
    this.imRefreshBtn = imRefreshBtn;
    this.llNoticeListContainer = llNoticeListContainer;
    this.mivInfoContainer = mivInfoContainer;
    this.mtcvTabContainer = mtcvTabContainer;
    this.mtcvTipContent = mtcvTipContent;
    this.mtcvTipImage = mtcvTipImage;
    this.preferenceTipView = preferenceTipView;
    this.rlBottomCardContainer = rlBottomCardContainer;
    this.rlPageOrderInfoContainer = rlPageOrderInfoContainer;
    this.routeChooserContainerView = routeChooserContainerView;
    this.routeChooserExplainView = routeChooserExplainView;
    this.routeChooserHeaderDivider = routeChooserHeaderDivider;
    this.routeChooserHeaderEdaLayout = routeChooserHeaderEdaLayout;
    this.routeChooserHeaderEdaText = routeChooserHeaderEdaText;
    this.routeChooserHeaderEdaVal = routeChooserHeaderEdaVal;
    this.routeChooserHeaderEtaLayout = routeChooserHeaderEtaLayout;
    this.routeChooserHeaderEtaText = routeChooserHeaderEtaText;
    this.routeChooserHeaderEtaVal = routeChooserHeaderEtaVal;
    this.routeChooserHeaderOrderState = routeChooserHeaderOrderState;
    this.routeChooserOnTripBack = routeChooserOnTripBack;
    this.routeChooserPageBack = routeChooserPageBack;
    this.routeChooserPreferenceLayout = routeChooserPreferenceLayout;
    this.tvCarColorAndBrand = tvCarColorAndBrand;
    this.tvCarLicensePlateNum = tvCarLicensePlateNum;
  }

  /**
   * Returns the same root on every call; this is the view to add to a window or parent when
   * inflate was asked not to attach it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static RouteChooserMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params suited to it, while false
    // stops the inflater from attaching; attaching is done below with addView, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.route_chooser_main_page, parent, false);
    // With attachToParent true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView by id in the order below and builds the binding only
   * if none is missing; otherwise it throws NullPointerException naming the first id not found.
   */
  @NonNull
  public static RouteChooserMainPageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names exactly the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error code after it; the block is left only by that return or by a break.
    missingId: {
      id = R.id.btn_select_route;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has this id; the generic result is cast on assignment, so a view of another class
      // with this id fails with ClassCastException rather than null.
      AppCompatButton btnSelectRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectRoute == null) {
        break missingId;
      }

      id = R.id.im_go_back_btn;
      AppCompatImageView imGoBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imGoBackBtn == null) {
        break missingId;
      }

      id = R.id.im_place_view;
      View imPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (imPlaceView == null) {
        break missingId;
      }

      id = R.id.im_refresh_btn;
      AppCompatImageView imRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      // For example, if im_refresh_btn is absent but the three views before it exist, id already
      // holds R.id.im_refresh_btn here, the break skips every later lookup, and the exception
      // names im_refresh_btn.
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

      id = R.id.mtcv_tip_content;
      TextView mtcvTipContent = ViewBindings.findChildViewById(rootView, id);
      if (mtcvTipContent == null) {
        break missingId;
      }

      id = R.id.mtcv_tip_image;
      ImageView mtcvTipImage = ViewBindings.findChildViewById(rootView, id);
      if (mtcvTipImage == null) {
        break missingId;
      }

      // The id is set before the lookup as for the other views, so if the tip view is absent the
      // message names it.
      id = R.id.preference_tip_view;
      // Looked up as a plain View because it only serves as the root handed to the nested binding
      // below.
      View preferenceTipView = ViewBindings.findChildViewById(rootView, id);
      if (preferenceTipView == null) {
        break missingId;
      }
      // This call sits outside the null checks, so any exception thrown by the nested bind
      // propagates straight from here rather than through the break path.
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

      id = R.id.route_chooser_header_divider;
      View routeChooserHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderDivider == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_eda_layout;
      LinearLayout routeChooserHeaderEdaLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderEdaLayout == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_eda_text;
      TextView routeChooserHeaderEdaText = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderEdaText == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_eda_val;
      TextView routeChooserHeaderEdaVal = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderEdaVal == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_eta_layout;
      LinearLayout routeChooserHeaderEtaLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderEtaLayout == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_eta_text;
      TextView routeChooserHeaderEtaText = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderEtaText == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_eta_val;
      TextView routeChooserHeaderEtaVal = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderEtaVal == null) {
        break missingId;
      }

      id = R.id.route_chooser_header_order_state;
      TextView routeChooserHeaderOrderState = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserHeaderOrderState == null) {
        break missingId;
      }

      id = R.id.route_chooser_on_trip_back;
      ImageView routeChooserOnTripBack = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserOnTripBack == null) {
        break missingId;
      }

      id = R.id.route_chooser_page_back;
      ImageView routeChooserPageBack = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserPageBack == null) {
        break missingId;
      }

      id = R.id.route_chooser_preference_layout;
      RoutePreferenceLayout routeChooserPreferenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserPreferenceLayout == null) {
        break missingId;
      }

      id = R.id.tv_car_color_and_brand;
      TextView tvCarColorAndBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvCarColorAndBrand == null) {
        break missingId;
      }

      id = R.id.tv_car_licensePlateNum;
      TextView tvCarLicensePlateNum = ViewBindings.findChildViewById(rootView, id);
      // Last lookup in the sequence; passing it means every required view is present.
      if (tvCarLicensePlateNum == null) {
        break missingId;
      }

      // Reached only after all lookups pass; the root is cast to RelativeLayout here, and the
      // nested binding, not the raw tip view, is stored as preferenceTipView.
      return new RouteChooserMainPageBinding((RelativeLayout) rootView, btnSelectRoute, imGoBackBtn,
          imPlaceView, imRefreshBtn, llNoticeListContainer, mivInfoContainer, mtcvTabContainer,
          mtcvTipContent, mtcvTipImage, binding_preferenceTipView, rlBottomCardContainer,
          rlPageOrderInfoContainer, routeChooserContainerView, routeChooserExplainView,
          routeChooserHeaderDivider, routeChooserHeaderEdaLayout, routeChooserHeaderEdaText,
          routeChooserHeaderEdaVal, routeChooserHeaderEtaLayout, routeChooserHeaderEtaText,
          routeChooserHeaderEtaVal, routeChooserHeaderOrderState, routeChooserOnTripBack,
          routeChooserPageBack, routeChooserPreferenceLayout, tvCarColorAndBrand,
          tvCarLicensePlateNum);
    }
    // getResourceName turns the integer id into its full resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
