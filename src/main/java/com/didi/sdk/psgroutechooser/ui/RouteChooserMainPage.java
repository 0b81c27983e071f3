/*
 * Drives the route-chooser screen: it binds the widgets of an already inflated root layout,
 * forwards button taps to the presenter, and renders each multi-route response as route tabs,
 * notices, preference prompts and map markers. The IStage decides for the current order stage
 * which widgets appear, which markers are drawn, and whether this page fits the camera itself or
 * hands that to the presenter. Data enters through updateRoutesInfoView, which caches the response
 * in routeResponse and feeds the tab container. The container has this page as its listeners, so
 * it calls back onUpdateFinished and onItemClick, which add markers, fit the camera with
 * getBottomPadding and ask the presenter to highlight the chosen route. setParamsInfo has to run
 * before route data arrives, because markers, tracking and the camera fallback read routeParams.
 */
package com.didi.sdk.psgroutechooser.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.ContentAndColor;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.listeners.OnMTabContainerRefreshListener;
import com.didi.sdk.psgroutechooser.listeners.OnMTabItemClickListener;
import com.didi.sdk.psgroutechooser.presenter.IPresenter;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;
import com.didi.sdk.psgroutechooser.ui.state.IStage;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.MViewUtils;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;
import com.didi.sdk.psgroutechooser.utils.RCRecordUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.didi.sdk.psgroutechooser.widget.ITabItem;
import com.didi.sdk.psgroutechooser.widget.MInfoView;
import com.didi.sdk.psgroutechooser.widget.MProgressDialog;
import com.didi.sdk.psgroutechooser.widget.MTabContainerView2;
import com.didi.sdk.psgroutechooser.widget.RouteChooserTopExplainView;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceEntranceView;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Acts as the IView for the presenter and as both listeners of the tab container. Every view field
 * stays null when the constructor gets a null root, which is why most setters check for null
 * first.
 */
public class RouteChooserMainPage implements OnMTabContainerRefreshListener, OnMTabItemClickListener, IView {

    /**
     * Pixel sizes used both when inflating notices and when getBottomPadding reserves room for
     * them, so the two calculations stay in step.
     */
    public static final float noticeMarginPx =  MViewUtils.dp2px(11);
    public static final float noticeDividerPx = MViewUtils.dp2px(1);


    /**
     * 上下文、地图实例
     */
    public final Context context;
    public final View rootView;
    public final Map map;
    /**
     * Presenter
     */
    public final IPresenter presenter;
    /**
     * {@link IStage} 负责决定各种控件处理策略的接口
     */
    public final IStage stage;
    /**
     * 页面状态标志位
     */
    public boolean pageEnabled = true;// 页面控件是否可点击，默认可点击
    /**
     * 参数、数据状态记录
     */
    public PsgMultiRouteResponse routeResponse; // 最新的数据缓存
    /**
     * Set through setParamsInfo; it stays null until then, and onUpdateFinished returns early
     * while it is null.
     */
    public ChooseRouteParams routeParams; // 参数record缓存
    /**
     * Makes updateRoutesInfoView jump the camera without animation on the first response only.
     */
    public boolean routesNotYetShown = true; // 是否初次展示路线列表
    /**
     * Makes only the first onUpdateFinished delay its camera fit by 500 ms.
     */
    public boolean firstTabUpdate = true;
    /**
     * Becomes true on the first click that is not CLICK_TYPE_AUTO and is never reset here; the
     * presenter reads it through isUserClickTab.
     */
    public boolean userClickedTab = false;
    /**
     * Holds what MViewUtils.inflateNoticeView returned for the last notice list; its size drives
     * getBottomPadding, and it is compared with new notice lists to skip rebuilding.
     */
    public List<String> noticeViews;
    public boolean mapLogEnabled = false;
    /**
     * Ensures the cardFooter toast shows once per page instance, however many responses arrive.
     */
    public boolean couponToastShown = false;
    /**
     * Insets stored by setWindowInsets and added into getBottomPadding; left and right insets are
     * not kept.
     */
    public int windowInsetTop = 0;
    public int windowInsetBottom = 0;
    /**
     * Raw list of boxed long route ids whose explain-show event has been tracked, so each route is
     * tracked once until onDestroy clears it.
     */
    public final ArrayList explainedRouteIds = new ArrayList();
    /**
     * 通用控件
     */
    public final MapElementsProcessor mapElements;
    public MInfoView infoView;
    public MProgressDialog loadingDialog;
    /**
     * 订单状态栏的控件
     */
    public View bottomCardContainer;
    public LinearLayout etaLayout;
    public LinearLayout edaLayout;
    public TextView etaValue;
    public TextView edaValue;
    public TextView orderStateView;
    public TextView licensePlateView;
    public TextView carBrandView;
    public ImageView refreshButton;
    /**
     * 多路线展示区的控件
     */
    public MTabContainerView2 tabContainer;
    public LinearLayout noticeContainer;
    public TextView selectRouteButton;
    public RoutePreferenceEntranceView preferenceEntrance;
    public View preferenceTipView;
    public RoutePreferenceLayout preferenceLayout;
    public RouteChooserTopExplainView explainView;
    /**
     * 地图最佳视野的边距
     */
    public int mapPaddingTop;
    public int mapPaddingLeft;
    public int mapPaddingRight;
    public int sheetPeekHeight;

    /**
     * Each widget is looked up by id on root, so root must be the inflated route-chooser layout;
     * the final field values are 20dp top and left, 100dp right and a 200dp sheet peek height.
     */
    public RouteChooserMainPage(Context context, Map map, View root, IPresenter presenter, IStage stage) {
        this.presenter = presenter;
        this.stage = stage;
        this.context = context;
        this.rootView = root;
        this.map = map;

        int logoMargin = (int) CommonUtils.dip2px(context, 10f);
        // The map logo and scale bar are repositioned only when this remote switch is on, both
        // here and in setTipContent.
        mapLogEnabled = RCApolloUtil.isAllowDisplayMapLog();
        mapElements = MapElementsProcessor.getInstance();

        // Both map and its UI settings are checked because either can be null, and the left
        // margins only apply when the switch is on.
        if (mapLogEnabled && map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScaleAndLogoMode(4);
            map.getUiSettings().setLogoLeft(logoMargin);
            map.getUiSettings().setScaleViewLeft(logoMargin);
        }

        if (root != null) {
            // 底部卡片
            bottomCardContainer = root.findViewById(R.id.rl_bottom_card_container);

            // 标题与订单信息
            TextView titleTv = root.findViewById(R.id.tv_page_title);
            titleTv.setText(stage.getTitleName(context));
            // The stage decides whether the car info block shows at all.
            RelativeLayout orderInfo = (RelativeLayout) root.findViewById(R.id.rl_page_order_info_container);

            orderInfo.setVisibility(stage.isShowCarInfo() ? View.VISIBLE : View.GONE);

            etaLayout = root.findViewById(R.id.route_chooser_header_eta_layout);
            edaLayout = root.findViewById(R.id.route_chooser_header_eda_layout);
            etaValue = root.findViewById(R.id.route_chooser_header_eta_val);
            edaValue = root.findViewById(R.id.route_chooser_header_eda_val);
            orderStateView = root.findViewById(R.id.route_chooser_header_order_state);
            //加载中，加载失败等提示
            infoView = root.findViewById(R.id.miv_info_container);

            TextView retryTv = root.findViewById(R.id.route_chooser_load_fail_retry);
            // Retry on the failure tip passes 1 to handleRefreshBtnClick, where the refresh button
            // passes 0, so the presenter can tell the two sources apart.
            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other buttons, retry is ignored while the page is disabled.
                    if (presenter != null && pageEnabled) {
                        presenter.handleRefreshBtnClick(1);
                    }
                }
            });

            // 车辆信息
            licensePlateView = root.findViewById(R.id.tv_car_licensePlateNum);
            carBrandView = root.findViewById(R.id.tv_car_color_and_brand);

            ImageView backBtn = root.findViewById(R.id.route_chooser_page_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交由 presenter 处理事件
                    if (presenter != null) {
                        presenter.handleBackBtnClick();
                    }
                }
            });

            // OnTrip 回退按钮
            ImageView back2Btn = root.findViewById(R.id.route_chooser_on_trip_back);
            back2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交由 presenter 处理事件
                    if (presenter != null) {
                        presenter.handleBackBtnClick();
                    }
                }
            });

            // 刷新按钮
            refreshButton = root.findViewById(R.id.im_refresh_btn);
            // Visibility starts from the stage and setVisibilityOfRefreshBtn can only change it
            // later when the stage allows the button.
            refreshButton.setVisibility(stage.isShowRefreshBtn() ? View.VISIBLE : View.GONE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交由 presenter 处理事件
                    if (presenter != null) {
                        presenter.handleRefreshBtnClick(0);
                    }
                }
            });

            // 重置按钮
            ImageView resetButton = root.findViewById(R.id.im_go_back_btn);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交由 presenter 处理事件
                    if (presenter != null) {
                        presenter.handleResetBtnClick();
                    }
                }
            });


            // 路线选择按钮
            selectRouteButton = root.findViewById(R.id.btn_select_route);
            selectRouteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交由 presenter 处理事件
                    if (presenter != null) {
                        presenter.handleSelectRouteBtnClick();
                    }
                }
            });
            // The button starts enabled; setEnableSelectRouteBtn and setPageEnable toggle it
            // later.
            selectRouteButton.setEnabled(true); // 初始状态可点击

            View containerView = root.findViewById(R.id.route_chooser_container_view);

            explainView = root.findViewById(R.id.route_chooser_explain_view);
            // The explain view chooses a background resource and applies it to the enclosing
            // container through this callback.
            explainView.setPanelBgCallback(bgRes -> containerView.setBackgroundResource(bgRes));
            tabContainer = root.findViewById(R.id.mtcv_tab_container);
            // Registering this page as both listeners is what routes onUpdateFinished, onItemClick
            // and onNewTabItemShow back into this class.
            tabContainer.setOnTabContainerRefreshListener(this);
            tabContainer.setOnTabItemClickListener(this);

            noticeContainer = root.findViewById(R.id.ll_notice_list_container);
            // 添加偏好路线入口
            preferenceEntrance = root.findViewById(R.id.preference_entrance_v);
            // Tracks an entrance click against the first route in the cached response, and only
            // when a response with at least one route is cached.
            preferenceEntrance.setTrackCallback(new RoutePreferenceEntranceView.OnTrackCallBack(){
                @Override
                public void onClick() {
                    if (routeResponse != null) {
                        List<MRoute> mRouteList = routeResponse.routes;
                        if (mRouteList != null && mRouteList.size() > 0) {
                            MRoute mRoute = mRouteList.get(0);
                            if (mRoute != null) {
                                RCOmegaUtil.trackRoutePreferenceEntranceClick(mRoute.routeId, routeParams.getPassengerId(), routeParams.getOrderId());
                            }
                        }
                    }
                }
            });
            // Token and origin id are pushed to the entrance here and again in setParamsInfo,
            // which is the path that supplies them once params are set.
            if (routeParams != null) {
                preferenceEntrance.setParamsInfo(routeParams.getToken());
                preferenceEntrance.setOriginId(routeParams.getOrigin_id());
            }

            // 被动气泡弹框
            preferenceTipView = root.findViewById(R.id.preference_tip_view);
            ImageView closeBtn =  preferenceTipView.findViewById(R.id.tooltip_close_button);
            // Both the tooltip close button and the entrance's cancel callback only hide the tip,
            // and only if it is showing.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preferenceTipView.getVisibility() == View.VISIBLE) {
                        preferenceTipView.setVisibility(View.GONE);
                    }
                }
            });
            preferenceEntrance.setPreferenceTipViewCancel(new RoutePreferenceEntranceView.OnPreferenceTipViewCancel() {
                @Override
                public void onCancel() {
                    if (preferenceTipView.getVisibility() == View.VISIBLE) {
                        preferenceTipView.setVisibility(View.GONE);
                    }
                }
            });
            preferenceLayout = root.findViewById(R.id.route_chooser_preference_layout);
            // Either way the inline preference layout starts hidden; the switch decides whether
            // the entrance is shown or hidden together with its tip.
            if (RCApolloUtil.isShowOnTripRoutePrefer()) {
                preferenceLayout.setVisibility(View.GONE);
                preferenceEntrance.setVisibility(View.VISIBLE);
                sheetPeekHeight = (int)CommonUtils.dip2px(context, 230);
            } else {
                preferenceLayout.setVisibility(View.GONE);
                preferenceEntrance.setVisibility(View.GONE);
                preferenceTipView.setVisibility(View.GONE);
                sheetPeekHeight = (int)CommonUtils.dip2px(context, 230);
            }

            mapPaddingTop = (int)CommonUtils.dip2px(context, 20);
            mapPaddingLeft = mapPaddingTop;
            mapPaddingRight = (int)CommonUtils.dip2px(context, 100);
            // Assigned after both branches, so the peek height used by getBottomPadding is 200dp
            // whatever the switch says.
            sheetPeekHeight = (int)CommonUtils.dip2px(context, 200);
        }
    }
    @Override
    public void setEnableSelectRouteBtn(boolean enable) {
        if (selectRouteButton != null) {
            selectRouteButton.setEnabled(enable);
        }
    }

    @Override
    public void updateCurrentSelectedTabItem(String routeId) {
        if (tabContainer != null) {
            tabContainer.updateCurrentSelectedItem(routeId);
        }
    }

    @Override
    public ITabItem getCurrentHighLightItem() {
        // Returns null when the tab container was never bound.
        return tabContainer != null ? tabContainer.getCurrentHighLightItem() : null;
    }

    @Override
    public void showLoadingView() {
        if (infoView != null) {
            infoView.showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if (infoView != null) {
            infoView.hideLoadingView();
        }
    }

    @Override
    public void hideFailedTipView() {

    }

    @Override
    public void showFailedTipView() {
        if (infoView != null) {
            infoView.showFailedTip();
        }
        // After a failure the preference layout is made clickable again.
        if (null != preferenceLayout) {
            preferenceLayout.setClickAble(true);
        }
    }

    @Override
    public void setTipContent(String tipContent) {
        // Looked up on each call rather than cached; an empty or null text falls back to the
        // default bottom tip string.
        TextView tipTv = rootView.findViewById(R.id.mtcv_tip_content);
        if (TextUtil.isEmpty(tipContent)) {
            tipTv.setText(R.string.route_chooser_bottom_tip);
        } else {
            tipTv.setText(tipContent);
        }
        if (mapLogEnabled) {
            // After 100 ms the bottom card's laid-out height is read and the logo and scale bar
            // are lifted by that many pixels, so they sit above the card.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (map != null && map.getUiSettings() != null && bottomCardContainer != null) {
                        int height = bottomCardContainer.getBottom() - bottomCardContainer.getTop();
                        map.getUiSettings().setLogoBottom(height);
                        map.getUiSettings().setScaleViewBottom(height);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void setVisibilityOfRefreshBtn(int visibility) {
        // Has no effect when the stage hides the refresh button, which keeps a stage-hidden button
        // hidden.
        if (refreshButton != null && stage.isShowRefreshBtn()) {
            refreshButton.setVisibility(visibility);
        }
    }

    @Override
    public void setWindowInsets(int left, int top, int right, int bottom) {
        this.windowInsetTop = top;
        this.windowInsetBottom = bottom;
    }

    @Override
    public void showScreenLoading() {
        // A new dialog is created on each call and replaces the reference to any earlier one;
        // hideScreenLoading hides only the latest.
        loadingDialog = new MProgressDialog(context);
        loadingDialog.showDialog(false, "提交中...");
    }

    @Override
    public void setParamsInfo(ChooseRouteParams params) {
        // Stores params even when null; the entrance only receives token and origin id for
        // non-null params.
        this.routeParams = params;
        if (preferenceEntrance != null && params != null) {
            preferenceEntrance.setParamsInfo(params.getToken());
            preferenceEntrance.setOriginId(params.getOrigin_id());
        }
    }

    @Override
    public void hideScreenLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            // Dropping the reference makes a second hideScreenLoading call do nothing.
            loadingDialog = null;
        }
    }

    @Override
    public boolean isUserClickTab() {
        return userClickedTab;
    }

    @Override
    public void onUpdateFinished(List<ITabItem> items) {
        // Needs both tab items and routeParams, because the name markers read their labels from
        // the params.
        if (items == null || items.size() <= 0 || routeParams == null) {
            return;
        }

        // Start and end markers use the first and last trace point of the first tab's route, not
        // the order's pickup and destination positions.
        List<LatLng> traces = items.get(0).getRoute().routePoints;
        if (!CollectionUtil.isEmpty(traces)) {
            LatLng startLatLng = traces.get(0);
            LatLng endLatLng = traces.get(traces.size() - 1);

            if (stage.isNeedStartPointMarker()) {
                mapElements.addStartMarker(startLatLng);
            }
            if (stage.isNeedStartNameMarker()) {
                mapElements.addStartNameMarker(startLatLng, routeParams.getGetOnPositionName());
            }
            if (stage.isNeedEndPointMarker()) {
                mapElements.addEndMarker(endLatLng);
            }
            if (stage.isNeedEndNameMarker()) {
                mapElements.addEndNameMarker(endLatLng, routeParams.getDestPositionName());
            }

        }

        // The first fit is posted 500 ms later on the root view; every later update fits at once.
        // Both paths animate.
        if (firstTabUpdate) {
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    modifyMapBestView(true);
                }
            };
            firstTabUpdate = false;
            rootView.postDelayed(r, 500);
        } else {
            modifyMapBestView(true);
        }
    }

    @Override
    public int getBottomPadding() {
        // Example at density 1 with no insets and two notices: 200 + 0 + 0, plus 11 + 1 for the
        // notice margin and divider, plus 10 × 2 = 232 px.
        int padding = sheetPeekHeight + windowInsetTop + windowInsetBottom;
        int noticeBottomHeight = CollectionUtil.size(noticeViews);
        // The margin and divider are added once for the whole notice block, while each notice adds
        // another 10dp.
        if (noticeBottomHeight > 0) {
            padding += (int) (noticeMarginPx + noticeDividerPx);
        }
        padding += MViewUtils.dp2px(10) * noticeBottomHeight;
        return padding;
    }

    @Override
    public void modifyMapBestView(boolean isAnimation) {
        // When the stage does not fit the view itself, only presenter.modifyBestView runs and none
        // of the map work below.
        if (stage.isSelfModifyBestView()) {
            if (map != null) {
                CameraUpdate bestCategory = null;
                ArrayList<IMapElement> mapElementsList = new ArrayList<>();
                // Fits around every element in the route line and point marker groups, so the
                // camera covers all drawn routes and markers.
                List<IMapElement> maps = map.getElementGroup("route_chooser_route_line_tag");
                List<IMapElement> points = map.getElementGroup("route_chooser_point_marker_tag");
                if (maps != null && !maps.isEmpty()) {
                    mapElementsList.addAll(maps);
                }
                if (points != null && !points.isEmpty()) {
                    mapElementsList.addAll(points);
                }

                if (!mapElementsList.isEmpty()) {
                    bestCategory = CameraUpdateFactory.newLatLngBoundRect(mapElementsList, mapPaddingLeft, mapPaddingTop, mapPaddingRight, getBottomPadding());
                } else {
                    ArrayList<LatLng> latLngs = new ArrayList<>();
                    latLngs.add(routeParams.getOrderGetOnPosition());
                    latLngs.add(routeParams.getOrderDestPosition());
                    bestCategory = CameraUpdateFactory.newLatLngBoundsRect(latLngs, mapPaddingLeft, mapPaddingTop, mapPaddingRight, getBottomPadding());
                }
                if (isAnimation) {
                    map.animateCamera(bestCategory);
                } else {
                    map.moveCamera(bestCategory);
                }
            }
        } else {
            if (presenter != null) {
                presenter.modifyBestView();
            }
        }
    }

    @Override
    public void clearPage() {
        if (tabContainer != null) {
            tabContainer.clearAllInfo();
        }
        if (mapElements != null) {
            mapElements.removeAllMarkers();
        }
    }

    @Override
    public void onItemClick(ClickType clickType, ITabItem tabItem) {
        // Automatic selections do not count as user clicks, so they neither set userClickedTab
        // nor, further down, move the camera or log a click.
        if (clickType != null && clickType != ClickType.CLICK_TYPE_AUTO) {
            userClickedTab = true;
        }
        // tabItem must not be null; its route may be null, which clears the explain banner.
        MRoute item = tabItem.getRoute();
        if (null != explainView) {
            explainView.updateViewWithData(null == item ? null : item.bannerInfo);

            if (null != item) {
                long routeId = item.routeId;
                // Autoboxed long ids compare by value, so each route's explain-show event fires
                // once per page until onDestroy, and only for a non-zero scene type.
                if (!explainedRouteIds.contains(routeId)) {
                    explainedRouteIds.add(routeId);
                    int sceneType = item.getSceneType();
                    if (sceneType != 0) {
                        ChooseRouteParams params = routeParams;
                        String orderId = params == null ? "" : params.getOrderId();
                        RCOmegaUtil.trackRouteSelectExplainShowEvent(sceneType, routeId, orderId);
                    }
                }
            }
        }

        if (clickType != null && clickType != ClickType.CLICK_TYPE_AUTO && item != null) {
            modifyMapBestView(true);
            // Logs 0 for a route click and 1 for any other non-automatic click type; the event
            // name depends on whether the stage is on trip.
            int clickType4Log = clickType == ClickType.CLICK_TYPE_ROUTE ? 0 : 1;
            if (stage != null) {
                if (stage.isOnTrip()) {
                    RCOmegaUtil.pax_multiroute_trip_route_click(clickType4Log, item.routeId, tabItem.getIndex(), item.routeLabel, item.sourceEta, item.sourceDistance);
                } else {
                    RCOmegaUtil.pax_multiroute_route_click(clickType4Log, item.routeId, tabItem.getIndex(), item.routeLabel, item.sourceEta, item.sourceDistance);
                }
            }
        }


        if (presenter != null) {
            // The presenter is asked to highlight every time, including automatic selections.
            presenter.highLightRoute(String.valueOf(tabItem.getRoute().routeId));
        }
    }

    @Override
    public void onNewTabItemShow(ITabItem item) {
        // Only writes a trace line with index, id, label, ETA and distance of the newly shown tab.
        if (item == null || item.getRoute() == null) {
            return;
        }

        MRoute route = item.getRoute();
        int index = item.getIndex();
        RCTraceLog.i("--itemIndex=" + index + "|" + "itemRouteId=" + route.routeId + "|" + "itemRouteLabel=" + route.routeLabel
                + "|eta=" + route.eta + "|distance=" + route.distance + "--");

    }

    /**
     * ============================================================================================
     * 偏好路线相关
     * ============================================================================================
     */
    @Override
    public void setPreferListener(RoutePreferenceDialog.OnPreferSelectListener listener) {
        // Needs a bound root, since preferenceEntrance is used without a null check.
        preferenceEntrance.setPreferenceSelectListener(listener);
    }

    @Override
    public void updateRoutesInfoView(PsgMultiRouteResponse responseData) {
        // Cached before anything else so the collect callback below and the entrance click
        // tracking read this response.
        routeResponse = responseData;
        // The first response moves the camera without animation before the tabs are filled.
        if (routesNotYetShown) {
            routesNotYetShown = false;
            modifyMapBestView(false);
        }
        if (tabContainer != null && responseData != null) {
            tabContainer.updateRoutesData(responseData, routeParams, new IRouteCollectContract.IRouteCollectCallback() {
                @Override
                public boolean isExistCollected() {
                    // Reads the cached routeResponse at call time, so it reflects later responses
                    // and toggles made through toggleChange.
                    PsgMultiRouteResponse res = routeResponse;
                    List<MRoute> items = res == null ? null : res.routes;
                    if (items != null && !items.isEmpty()) {
                        for (MRoute item : items) {
                            if (item != null && item.isCollect) {
                                return true;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void toggleChange(long routeId, boolean isCollect) {
                    if (routeResponse != null && routeResponse.routes != null) {
                        for (MRoute route: routeResponse.routes) {
                            if (route == null) {
                                continue;
                            }
                            // Collecting one route clears the flag on all others, while
                            // un-collecting touches only that route; for routes 1, 2 and 3 with 2
                            // collected, toggleChange(3, true) leaves only 3 collected.
                            if (route.routeId == routeId) {
                                route.isCollect = isCollect;
                            } else if (isCollect) {
                                route.isCollect = false;
                            }
                        }
                    }
                }

                @Override
                public void trackClickEvent(String orderId, String routeId, boolean isCollect) {
                    // The tracked value is 0 when collecting and 1 when un-collecting.
                    RCOmegaUtil.map_mp_rp_await_routesave_icon_ck(orderId, routeId, isCollect ? 0 : 1);
                }
            });
        }

        if (null != preferenceEntrance) {
            if (responseData != null) {
                if (null != routeParams) {
                    PsgSelectedRouteInfo psgSelectedRouteInfo = responseData.selectedRouteInfo;
                    // Tracking uses 0 as the route id when the response has no selected route
                    // info, and an empty prompt text when there is no prompt.
                    long selectedRouteId = psgSelectedRouteInfo == null ? 0 : psgSelectedRouteInfo.selectedRouteId;
                    RoutePreferPrompt routePreferPrompt = responseData.routePreferPrompt;
                    String updatePromptText = routePreferPrompt == null ? "" : routePreferPrompt.promptText;

                    RoutePreferenceDialog.PreferenceDialogTrackParam trackParam = new RoutePreferenceDialog.PreferenceDialogTrackParam();
                    trackParam.pid = routeParams.getPassengerId();
                    trackParam.orderId = routeParams.getOrderId();
                    trackParam.routeId = selectedRouteId;
                    trackParam.stage = "pick";
                    preferenceEntrance.setTrackParam(trackParam);
                    RoutePreferPrompt prompt =  responseData.routePreferPrompt;
                    // The entrance is shown with the prompt when either its prompt text or update
                    // entry text is present; otherwise entrance and tip are both hidden.
                    if (prompt != null && (!TextUtils.isEmpty(prompt.promptText) || !TextUtils.isEmpty(responseData.routePreferPrompt.updateEntryText))) {
                        preferenceEntrance.setRoutePreferPrompt(responseData.routePreferPrompt);
                        RCOmegaUtil.trackRoutePreferenceEntranceShow(selectedRouteId, updatePromptText,
                                routeParams.getPassengerId(), routeParams.getOrderId());
                    } else {
                        preferenceEntrance.setVisibility(View.GONE);
                        preferenceTipView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 公告列表
        if (responseData != null && !CollectionUtil.isEmpty(responseData.noticeList) && !Objects.deepEquals(responseData.noticeList, noticeViews) && noticeContainer != null) {
            noticeContainer.removeAllViews();
            // Only the content of each notice is copied into ContentAndColor, so no colour is
            // passed on.
            List<ContentAndColor> links = responseData.noticeList.stream().map(notice -> {
                ContentAndColor text = new ContentAndColor();
                text.content = notice.getContent();
                return text;
            }).collect(Collectors.toList());
            // The stored result feeds getBottomPadding, so the next camera fit leaves room for the
            // new notices.
            noticeViews = MViewUtils.inflateNoticeView(noticeContainer, links, 10, (int) noticeMarginPx, (int) noticeDividerPx);
            noticeContainer.setVisibility(View.VISIBLE);
            preferenceTipView.setVisibility(View.GONE);
        }

        // 卡片文案 -> 提示，仅展示一次
        if (!couponToastShown && responseData != null && !TextUtils.isEmpty(routeResponse.cardFooter)) {
            ToastHelper.showShortInfo(context, responseData.cardFooter);
            couponToastShown = true;
        }
    }

    @Override
    public void setPageEnable(boolean enable) {
        // pageEnabled only gates the retry button; the select button and tabs are toggled
        // directly.
        pageEnabled = enable;
        if (selectRouteButton != null) {
            selectRouteButton.setEnabled(enable);
        }
        if (tabContainer != null) {
            tabContainer.setEnable(enable);
        }
    }

    @Override
    public void showUserStudyTips() {

    }

    @Override
    public void hideUserStudyTips() {

    }

    @Override
    public void showPreferenceTipView() {
        Context context = this.context;
        // Shows the tip only while the entrance is visible and RCRecordUtil reports the first
        // show; every other case hides it.
        if (!RCRecordUtil.checkPreferenceTipViewFistShow(context) || preferenceEntrance.getVisibility() != View.VISIBLE) {
            preferenceTipView.setVisibility(View.GONE);
        } else if (preferenceEntrance.getVisibility() == View.VISIBLE) {
            preferenceTipView.setVisibility(View.VISIBLE);
            // The showing is recorded through RCRecordUtil straight after the tip becomes visible.
            RCRecordUtil.markPreferenceTipAsShown(context);
        }
    }

    @Override
    public void hideScenePromptView() {

    }

    @Override
    public void onDestroy() {
        // Resets per-route explain tracking so a new page lifetime can track each route again.
        if (!explainedRouteIds.isEmpty()) {
            explainedRouteIds.clear();
        }
    }

    @Override
    public void setCarColorAndBrand(String data) {
        if (carBrandView != null) {
            carBrandView.setText(data);
        }
    }

    @Override
    public void setCarCard(String data) {
        if (licensePlateView != null) {
            licensePlateView.setText(data);
        }
    }

    @Override
    public void setOrderEtaEda(int eta, int eda) {
        // Without params the threshold passed is -1 and meters are not shown for the distance.
        etaValue.setText(OrderStageInfo.etaAdapter(eta, routeParams != null ? routeParams.getEtaThreshold() : -1));
        edaValue.setText(OrderStageInfo.distanceAdapter(eda, routeParams != null && routeParams.isShowEdaMeter()));
    }

    @Override
    public void setOrderStateInfo(String value) {
        // Showing order state text replaces the ETA and EDA rows, and nothing here shows them
        // again.
        if (orderStateView != null) {
            orderStateView.setText(value);
            orderStateView.setVisibility(View.VISIBLE);
        }
        if (etaLayout != null) {
            etaLayout.setVisibility(View.GONE);
        }
        if (edaLayout != null) {
            edaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Group 1 is the lazy text after "type=" up to the first space; group 2 is everything after
     * that space up to the closing brace.
     */
    public static final Pattern COUPON_SPAN_PATTERN = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}");

    /**
     * Start, end, type and text of one coupon span; the method below fills them as it rewrites the
     * string.
     */
    public static class OCEstimateSpanConfig {
        public int start;
        public int end;
        public int type;
        public String text;
    }

    /**
     * 将 "{type=N 文本}" 形式的片段替换为 "{文本}"
     */
    public String handleCouponInfos(String couponInfos) {
        // couponInfos must not be null, since Pattern.matcher throws on null.
        Matcher matcher = COUPON_SPAN_PATTERN.matcher(couponInfos);
        StringBuffer sb = new StringBuffer(couponInfos);

        // Total characters removed so far, used to map match positions in the original string onto
        // the already shortened buffer.
        int offset = 0;

        while(matcher.find()) {
            RouteChooserMainPage.OCEstimateSpanConfig couponSpanConfig = new RouteChooserMainPage.OCEstimateSpanConfig();
            couponSpanConfig.start = matcher.start() - offset;
            // A type that is not an integer makes Integer.parseInt throw NumberFormatException.
            couponSpanConfig.type = Integer.parseInt(matcher.group(1));
            couponSpanConfig.text = matcher.group(2);
            couponSpanConfig.end = matcher.end() - offset;
            // For "A{type=1 off}B{type=2 cut}" the first match spans 1 to 13 and becomes "{off}",
            // so offset grows by 12 − 5 = 7; the second match at 14 to 26 maps to 7 to 19 in the
            // buffer, giving "A{off}B{cut}".
            sb.replace(couponSpanConfig.start, couponSpanConfig.end, "{" + couponSpanConfig.text + "}");
            offset += couponSpanConfig.end - couponSpanConfig.start - (couponSpanConfig.text.length() + 2);
            couponSpanConfig.end = couponSpanConfig.start + couponSpanConfig.text.length();
        }

        return sb.toString();
    }
}
