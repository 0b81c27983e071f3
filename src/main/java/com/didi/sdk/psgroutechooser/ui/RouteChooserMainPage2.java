/*
 * Runs the map page where a passenger compares and picks a route, acting as the view in an MVP
 * pairing with IPresenter. The constructor looks up the child views of the supplied content view,
 * wires their clicks to presenter handlers and sets where the map logo and scale sit. The
 * presenter then pushes state in through the IView methods: loading or failure prompts, route
 * responses, car and order text, and enable flags. The tab container calls back through
 * onUpdateFinished and onItemClick, which add start and end markers, update the explain banner,
 * send tracking events and ask the presenter to highlight a route. Camera fitting goes through
 * modifyMapBestView, with a bottom padding built from the preference height, the window insets and
 * the notice rows. Several boolean fields make certain steps run only once per page instance.
 */
package com.didi.sdk.psgroutechooser.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.ContentAndColor;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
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
import com.didi.sdk.psgroutechooser.widget.MProgressDialog;
import com.didi.sdk.psgroutechooser.widget.MTabContainerView2;
import com.didi.sdk.psgroutechooser.widget.RouteChooserTopExplainView;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceEntranceView;
import com.didi.sdk.psgroutechooser.widget.ScenePromptView;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The constructor registers this instance with the tab container as both its refresh listener and
 * its item click listener, so the tab callbacks at the end of the class come back here.
 */
public class RouteChooserMainPage2 implements IView, OnMTabContainerRefreshListener, OnMTabItemClickListener{
    
    public final IPresenter presenter;
    public final IStage stage;
    public final Context context;
    public final View rootView;
    public final Map map;
    //过程显示元素封装处理器
    public final MapElementsProcessor elementsProcessor;

    /**
     * Cleared by the first updateRoutesInfoView call, so only that first response moves the camera
     * without animation.
     */
    public boolean firstRoutesShown = true;
    /**
     * Replaced by setParamsInfo. The constructor's preference setup and the fallback bounds in
     * modifyMapBestView read it without a null check, so it must be non-null by then.
     */
    public ChooseRouteParams chooseParams;
    //外边距
    public int windowInsetTop = 0;
    public int windowInsetBottom = 0;
    // 是否启用页面
    public boolean pageEnabled = true;

    // control
    public boolean firstBestViewPending = true; //第一次最佳视野延时做标志位
    /**
     * Set to true on the first click that is not automatic and never set back to false here;
     * isUserClickTab returns it.
     */
    public boolean userClickedTab = false;

    // 底部导航、偏好
    public View bottomCardContainer;
    public ScenePromptView scenePromptView; // 状态loading & 失败提示 container view
    public TextView licensePlateText;
    public TextView carColorBrandText;
    public TextView stageInfoText;
    public ImageView refreshButton;
    public Button selectRouteButton;
    public MTabContainerView2 tabContainer; // 路线tab区域
    public LinearLayout noticeListContainer;
    public RoutePreferenceEntranceView preferenceEntranceView;
    public View preferenceTipView;
    public RoutePreferenceLayout preferenceLayout;
    public RouteChooserTopExplainView routeExplainView;
    public MProgressDialog progressDialog;
    /**
     * The latest response. The collect callbacks read this field each time they run rather than a
     * captured value, so they act on whichever response arrived last.
     */
    public PsgMultiRouteResponse routeResponse;
    /**
     * Holds the list returned by inflateNoticeView. Its size drives getBottomPadding, and it is
     * compared with each new notice list to skip inflating the same notices again.
     */
    public List<String> noticeViews;
    /**
     * Makes setParamsInfo copy the inline preference layout's route type into the params only
     * once.
     */
    public boolean routeTypeSet = false ;
    /**
     * Route ids whose explain-show event has already been sent, stored as boxed Long values, so
     * each route is tracked once until onDestroy clears the list.
     */
    public final ArrayList shownRouteIds = new ArrayList<Long>();
    /**
     * Pixel sizes computed once, when the class loads; getBottomPadding adds them once whenever at
     * least one notice is shown.
     */
    public static final float noticeIconSize = MViewUtils.dp2px(11f);
    public static final float noticeIconMargin = MViewUtils.dp2px(1F);
    /**
     * All in pixels: 20 dp on the sides and on top, 100 dp for bottomBoundsPadding, and a
     * preference height of 260 dp or 230 dp depending on which preference UI the constructor
     * shows.
     */
    public int horizontalPadding, topPadding, bottomBoundsPadding, preferenceHeight;
    /**
     * Ensures the card footer toast appears at most once per page.
     */
    public boolean cardFooterShown = false;

    /**
     * When contentView is non-null, every view looked up below, together with stage, params and
     * map, is used without a null check, so all of them must be present.
     */
    public RouteChooserMainPage2(Context context, Map map, View contentView,
                                 IPresenter presenter, IStage stage, ChooseRouteParams params) {
        this.presenter = presenter;
        this.stage = stage;
        this.context = context;
        this.rootView = contentView;
        this.map = map;
        // The same 10 dp offset is used for both the logo and the scale view on the left.
        int logoMargin = (int)CommonUtils.dip2px(context, 10F);
        boolean isShowMapLog = RCApolloUtil.isAllowDisplayMapLog();
        elementsProcessor = MapElementsProcessor.getInstance();
        chooseParams = params;
        // Logo placement is changed only when the remote switch allows the map logo to show; the
        // same switch gates the delayed bottom adjustment at the end of the constructor.
        if (isShowMapLog && map != null && map.getUiSettings() != null) {
            //地图左下角部分Logo保留
            map.getUiSettings().setScaleAndLogoMode(4); //(1<<2)
            //左侧预留出logo 和 scaleview图形
            map.getUiSettings().setLogoLeft(logoMargin);
            map.getUiSettings().setScaleViewLeft(logoMargin);
        }
        
        // With no content view, no view fields are set. Most later methods check for null, but
        // setPreferListener and showPreferenceTipView do not.
        if (contentView != null) {
            //底部卡片
            bottomCardContainer = contentView.findViewById(R.id.rl_bottom_card_container);

            //初始化标题
            TextView titleName = (TextView) contentView.findViewById(R.id.tv_page_title);
            titleName.setText(stage.getTitleName(context));
            
            //车牌等信息初始化
            View orderInfoLayout = contentView.findViewById(R.id.rl_page_order_info_container);
            orderInfoLayout.setVisibility(stage.isShowCarInfo() ? View.VISIBLE : View.GONE);
            scenePromptView = (ScenePromptView)contentView.findViewById(R.id.miv_info_container);
            View customView = LayoutInflater.from(context).inflate(R.layout.route_chooser_main_page_loading_view, null);
            scenePromptView.setLoadingView(customView);
            scenePromptView.setClickRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry is ignored while the page is disabled. It passes 1, whereas the
                    // refresh button and a preference change pass 0.
                    if (presenter != null && pageEnabled) {
                        presenter.handleRefreshBtnClick(1);
                    }
                }
            });

            licensePlateText = (TextView) contentView.findViewById(R.id.tv_car_licensePlateNum);
            carColorBrandText = (TextView) contentView.findViewById(R.id.tv_car_color_and_brand);
            stageInfoText = (TextView) contentView.findViewById(R.id.tv_stage_info);

            //返回按钮
            ImageView backBtn = (ImageView) contentView.findViewById(R.id.im_page_back_btn);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.handleBackBtnClick();
                    }
                }
            });

            //刷新按钮
            refreshButton = (ImageView) contentView.findViewById(R.id.im_refresh_btn);
            // The stage fixes this visibility here, and setVisibilityOfRefreshBtn can change it
            // only when the stage shows the button.
            refreshButton.setVisibility(stage.isShowRefreshBtn() ? View.VISIBLE : View.GONE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.handleRefreshBtnClick(0);
                    }
                }
            });

            //重置按钮
            ImageView goBackBtn = (ImageView) contentView.findViewById(R.id.im_go_back_btn);
            goBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.handleResetBtnClick();
                    }
                }
            });

            //确定按钮，确定选择路线
            selectRouteButton = (Button) contentView.findViewById(R.id.btn_select_route);
            selectRouteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.handleSelectRouteBtnClick();
                    }
                }
            });
            selectRouteButton.setEnabled(true);
            
            View topViewBase = contentView.findViewById(R.id.route_chooser_container_view);
            routeExplainView = contentView.findViewById(R.id.route_chooser_explain_view);
            // The explain view reports a background resource, and it is applied to the whole top
            // container view rather than to the explain view itself.
            routeExplainView.setPanelBgCallback(bgRes -> topViewBase.setBackgroundResource(bgRes));

            //路线选择滑动容器
            tabContainer = (MTabContainerView2) contentView.findViewById(R.id.mtcv_tab_container);
            tabContainer.setOnTabContainerRefreshListener(this);
            tabContainer.setOnTabItemClickListener(this);
            noticeListContainer = contentView.findViewById(R.id.ll_notice_list_container);

            // 路线偏好设置
            preferenceEntranceView = contentView.findViewById(R.id.preference_entrance_v);
            // The click event is tracked with the id of the first route in the latest response.
            // Nothing is sent when there is no response, the route list is empty, or the first
            // route is null.
            preferenceEntranceView.setTrackCallback(new RoutePreferenceEntranceView.OnTrackCallBack() {
                @Override
                public void onClick() {
                    if(routeResponse != null && routeResponse.routes != null
                            && routeResponse.routes.size() > 0) {
                        MRoute mRoute = routeResponse.routes.get(0);
                        if(null != mRoute) {
                            RCOmegaUtil.trackRoutePreferenceEntranceClick(mRoute.routeId,
                                    chooseParams.getPassengerId(), chooseParams.getOrderId());
                        }
                    }
                }
            });
            preferenceEntranceView.setParamsInfo(chooseParams.getToken());
            preferenceEntranceView.setOriginId(chooseParams.getOrigin_id());
            preferenceEntranceView.setMapType(map.getMapVendor().toString());
            preferenceTipView = contentView.findViewById(R.id.preference_tip_view);
            // Both the tip's own close button and a cancel from the entrance view only hide the
            // tip when it is visible.
            preferenceTipView.findViewById(R.id.tooltip_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    if(preferenceTipView.getVisibility() == View.VISIBLE) {
                        preferenceTipView.setVisibility(View.GONE);
                    }
                }
            });
            preferenceEntranceView.setPreferenceTipViewCancel(new RoutePreferenceEntranceView.OnPreferenceTipViewCancel() {
                @Override
                public void onCancel() {
                    if(preferenceTipView.getVisibility() == View.VISIBLE) {
                        preferenceTipView.setVisibility(View.GONE);
                    }
                }
            });
            
            preferenceLayout = contentView.findViewById(R.id.route_chooser_preference_layout);
            // The two preference UIs never show at the same time. With the switch on, the inline
            // layout is shown and the entrance and its tip are hidden; otherwise only the entrance
            // shows, and the padding height is 230 dp instead of 260 dp.
            if(RCApolloUtil.isShowPickRoutePrefer()){
                preferenceLayout.setVisibility(View.VISIBLE);
                preferenceEntranceView.setVisibility(View.GONE);
                preferenceTipView.setVisibility(View.GONE);
                preferenceLayout.initData(RCApolloUtil.getOnTripRoutePrefer());
                // 切换偏好后按新路线类型重新请求
                preferenceLayout.setOnPreferencesClickCallBack((routeType, highLightTxt) -> {
                    if (chooseParams != null) {
                        chooseParams.setRouteType(routeType);
                    }
                    if (presenter != null) {
                        presenter.handleRefreshBtnClick(0);
                    }
                });
                preferenceHeight = (int) CommonUtils.dip2px(context,260);
            }else {
                //隐藏新路线偏好
                preferenceLayout.setVisibility(View.GONE);
                preferenceEntranceView.setVisibility(View.VISIBLE);
                preferenceHeight = (int) CommonUtils.dip2px(context,230);
            }

            horizontalPadding = (int) CommonUtils.dip2px(context, 20);
            topPadding = horizontalPadding;
            bottomBoundsPadding = (int) CommonUtils.dip2px(context, 100);

            if (isShowMapLog) {
                // Runs 500 ms later because a view reports top and bottom as 0 until it has been
                // laid out, which would leave the logo at the very bottom.
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null && map.getUiSettings() != null) {
                            if (bottomCardContainer != null) {
                                //更新底部内边距
                                int bottomPadding = bottomCardContainer.getBottom() - bottomCardContainer.getTop();
                                //更新左下角图标坐标
                                map.getUiSettings().setLogoBottom((bottomPadding));
                                map.getUiSettings().setScaleViewBottom(bottomPadding);
                            }
                        }
                    }
                }, 500L);
            }
        }
    }

    /**
     * MVP中间层callback方法
     */
    @Override
    public void showLoadingView() {
        if (scenePromptView != null) {
            scenePromptView.showLoadingView();
        }
        if(preferenceLayout != null){
            preferenceLayout.setClickAble(false);
        }
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showFailedTipView() {
        if (scenePromptView != null) {
            scenePromptView.showFailedTip();
        }
        if(preferenceLayout != null){
            preferenceLayout.setClickAble(true);
        }
    }

    @Override
    public void hideFailedTipView() {

    }
    
    @Override
    public void hideScenePromptView() {
        if (scenePromptView != null) {
            scenePromptView.setVisibility(View.GONE);
        }
        if(preferenceLayout != null){
            preferenceLayout.setClickAble(true);
        }
    }

    @Override
    public void setPreferListener(RoutePreferenceDialog.OnPreferSelectListener onPreferSelectListener) {
        // Uses the entrance view without a null check, so it needs a non-null content view at
        // construction.
        preferenceEntranceView.setPreferenceSelectListener(onPreferSelectListener);
    }

    @Override 
    public void updateRoutesInfoView(PsgMultiRouteResponse response) {
        routeResponse = response;
        // Only the first response fits the camera, and it does so without animation; later fits
        // come from onUpdateFinished and onItemClick.
        if (firstRoutesShown) {
            firstRoutesShown = false;
            modifyMapBestView(false);
        }
        if (tabContainer != null) {
            tabContainer.updateRoutesData(response, chooseParams, new IRouteCollectContract.IRouteCollectCallback() {
                @Override
                public boolean isExistCollected() {
                    // True when any route in the latest response is marked as collected; false
                    // when there is no response or the list is empty.
                    List<MRoute> routes = routeResponse == null ? null : routeResponse.routes;
                    if(routes != null && !routes.isEmpty()) {
                        for(MRoute route : routes) {
                            if(route != null && route.isCollect) return true;
                        }
                    }
                    return false;
                }

                @Override
                public void toggleChange(long selectedId, boolean isSelected) {
                    List<MRoute> routes = routeResponse == null ? null : routeResponse.routes;
                    if (routes == null) return;
                    for (MRoute route : routes) {
                        if (route != null) {
                            if (route.routeId == selectedId) {
                                route.isCollect = isSelected;
                            } else if(isSelected) {
                                route.isCollect = false;
                            }
                        }
                    }
                }

                @Override
                public void trackClickEvent(String collectedRouteId, String orderId, boolean isCollected) {
                    int opCode = !isCollected ? 1 : 0;   // 0 表示取消收藏,1表示收藏路线
                    RCOmegaUtil.map_mp_rp_await_routesave_icon_ck(collectedRouteId, orderId, opCode);
                }
            });
        }
        
        if (preferenceEntranceView != null && response != null && chooseParams != null) {
            // tabContainer is used here without a null check; it is set in the same constructor
            // block as preferenceEntranceView, so both exist together. The route id is 0 when no
            // tab is selected.
            MRoute selectRoute = tabContainer.getSelectedRoute();
            long routeId = selectRoute != null ? selectRoute.routeId : 0L;
            String panelText = response.routePreferPrompt == null ? "" : response.routePreferPrompt.promptText;
            RoutePreferenceDialog.PreferenceDialogTrackParam trackParam = new RoutePreferenceDialog.PreferenceDialogTrackParam();
            trackParam.pid = chooseParams.getPassengerId();
            trackParam.orderId = chooseParams.getOrderId();
            trackParam.routeId = routeId;
            trackParam.stage = "pick";
            preferenceEntranceView.setTrackParam(trackParam);
            
            // 展示/隐藏偏好入口条幅
            if (response.routePreferPrompt == null || (TextUtils.isEmpty(response.routePreferPrompt.promptText) && TextUtils.isEmpty(response.routePreferPrompt.updateEntryText))) {
                preferenceEntranceView.setVisibility(View.GONE);
                preferenceTipView.setVisibility(View.GONE);
            } else {
                preferenceEntranceView.setRoutePreferPrompt(response.routePreferPrompt);
                RCOmegaUtil.trackRoutePreferenceEntranceShow(routeId, panelText, chooseParams.getPassengerId(), chooseParams.getOrderId());
            }
        }

        // Notices are rebuilt only when the new list is non-empty and differs from the stored one.
        // An empty or missing list leaves the previous notice rows on screen.
        if (response != null && !CollectionUtil.isEmpty(response.noticeList)
                && !Objects.deepEquals(response.noticeList, noticeViews)) {
            if(noticeListContainer!=null){
                noticeListContainer.removeAllViews();
                // Each notice's content is shown. The returned list is kept to compare against the
                // next response.
                List<ContentAndColor> texts = response.noticeList.stream().map(notice -> {
                    ContentAndColor text = new ContentAndColor();
                    text.content = notice.getContent();
                    return text;
                }).collect(Collectors.toList());
                noticeViews = MViewUtils.inflateNoticeView(noticeListContainer, texts, 10f, (int)noticeIconSize, (int) noticeIconMargin);
                noticeListContainer.setVisibility(View.VISIBLE);
                // The preference tip is hidden whenever the notice rows are shown.
                preferenceTipView.setVisibility(View.GONE);
            }
        }
        // Shows the footer as a short toast the first time any response carries a non-empty
        // footer; later footers are ignored.
        if(! cardFooterShown && routeResponse != null && !TextUtils.isEmpty(routeResponse.cardFooter)){
            ToastHelper.showShortInfo(context,response.cardFooter);
            cardFooterShown = true;
        }
    }

    @Override
    public void updateCurrentSelectedTabItem(String selectedRouteId) {
        if (tabContainer != null) {
            tabContainer.updateCurrentSelectedItem(selectedRouteId);
        }
    }

    @Override
    public void clearPage() {
        if (tabContainer != null) {
            tabContainer.clearAllInfo();
        }
        if (elementsProcessor != null) {
            elementsProcessor.removeAllMarkers();
        }
    }

    @Override
    public void setPageEnable(boolean isEnable) {
        pageEnabled = isEnable;
        if (selectRouteButton != null) {
            selectRouteButton.setEnabled(isEnable);
        }
        if (tabContainer != null) {
            tabContainer.setEnable(isEnable);
        }
    }

    @Override
    public void setEnableSelectRouteBtn(boolean isEnable) {
        if (selectRouteButton != null) {
            selectRouteButton.setEnabled(isEnable);
        }
    }

    @Override
    public void setParamsInfo(ChooseRouteParams params) {
        chooseParams = params;
        if(!routeTypeSet && preferenceLayout != null && preferenceLayout.getVisibility() == View.VISIBLE){
            chooseParams.setRouteType(preferenceLayout.getSelectedRouteType());
            RCOmegaUtil.map_mp_rp_await_prefer_route_tab_sw(
                    chooseParams != null ? chooseParams.getOrderId() : null,
                    chooseParams != null ? chooseParams.getPassengerId() : null);
            routeTypeSet = true;
        }
    }

    @Override
    public void setVisibilityOfRefreshBtn(int visibility) {
        // Ignored when the stage hides the refresh button, so a stage that never shows it cannot
        // have it turned on here.
        if (refreshButton != null && stage.isShowRefreshBtn()) {
            refreshButton.setVisibility(visibility);
        }
    }

    @Override
    public void setCarColorAndBrand(String color_and_brand) {
        if (carColorBrandText != null) {
            carColorBrandText.setText(color_and_brand);
        }
    }

    @Override
    public void setCarCard(String card) {
        if (licensePlateText != null) {
            licensePlateText.setText(card);
        }
    }

    @Override
    public void setOrderEtaEda(int eta, int eda) {

    }

    @Override
    public void setOrderStateInfo(String order_status) {
        if (stageInfoText != null) {
            stageInfoText.setText(order_status);
        }
    }
    
    @Override
    public void hideScreenLoading() {
        // Setting the field to null after hiding makes further calls do nothing until
        // showScreenLoading creates a new dialog.
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog = null;
        }
    }

    @Override
    public void showScreenLoading() {
        // Creates a new dialog on each call with the fixed "submitting" text; passing false as the
        // first argument is the only option set here.
        progressDialog = new MProgressDialog(context);
        progressDialog.showDialog(false, "提交中...");
    }

    @Override
    public void showUserStudyTips() {

    }

    @Override
    public void setTipContent(String content) {

    }

    @Override
    public void hideUserStudyTips() {

    }
    
    @Override
    public void onUpdateFinished(List<ITabItem> tabItems) {
        if (tabItems != null && tabItems.size() > 0 && chooseParams != null) {
            MRoute route = tabItems.get(0).getRoute();
            List<LatLng> routePoints = route.routePoints;
            if (!CollectionUtil.isEmpty(routePoints)) {
                LatLng startPoint = routePoints.get(0);
                LatLng endPoint = routePoints.get(routePoints.size() - 1);
                boolean showStartPoint = stage.isNeedStartPointMarker();
                if (showStartPoint) {
                    elementsProcessor.addStartMarker(startPoint);
                }
                if (stage.isNeedStartNameMarker()) {
                    elementsProcessor.addStartNameMarker(startPoint, chooseParams.getGetOnPositionName());
                }
                if (stage.isNeedEndPointMarker()) {
                    elementsProcessor.addEndMarker(endPoint);
                }
                if (stage.isNeedEndNameMarker()) {
                    elementsProcessor.addEndNameMarker(endPoint, chooseParams.getDestPositionName());
                }
            }
            // The first fit is posted 500 ms later on the root view so the tabs and markers just
            // added are in place; every later fit runs at once, always with animation.
            if (firstBestViewPending) {
                firstBestViewPending = false;
                Runnable bestViewRunnable = new Runnable() {
                    @Override
                    public void run() {
                        modifyMapBestView(true);
                    }
                };
                rootView.postDelayed(bestViewRunnable, 500L);
            } else {
                modifyMapBestView(true);
            }
        }
    }

    @Override
    public void onItemClick(ClickType type, ITabItem item) {
        //点击有效操作
        if (type != null && type != ClickType.CLICK_TYPE_AUTO) {
            userClickedTab = true;
        }
        MRoute route = item.getRoute();
        if(routeExplainView != null){
            routeExplainView.updateViewWithData(route == null ? null : route.bannerInfo);
            if(route != null){
                long routeId = route.routeId;
                // The explain event is sent once per route id while the page lives, and never for
                // routes whose scene type is 0.
                if(!shownRouteIds.contains(routeId)){
                    shownRouteIds.add(routeId);
                    int routeExplainType = route.getSceneType();
                    if(routeExplainType != 0){
                        RCOmegaUtil.trackRouteSelectExplainShowEvent(routeExplainType, routeId, chooseParams == null ? "" : chooseParams.getOrderId());
                    }
                }
            }
        }
        if (type == null || type == ClickType.CLICK_TYPE_AUTO || route == null) {
            //隐式Tab点击 不更新最佳视野 以及 上报埋点信息
        }else {
            modifyMapBestView(true);
            if (stage != null) {
                // 0 for a click on the route itself and 1 for any other click type that is not
                // automatic; the stage then picks the on-trip or the pre-trip event.
                int clickCode = type == ClickType.CLICK_TYPE_ROUTE ? 0 : 1;
                if (stage.isOnTrip()) {
                    RCOmegaUtil.pax_multiroute_trip_route_click(clickCode, route.routeId,
                            item.getIndex(),
                            route.routeLabel, route.sourceEta,
                            route.sourceDistance);
                } else {
                    RCOmegaUtil.pax_multiroute_route_click(clickCode, route.routeId,
                            item.getIndex(),
                            route.routeLabel, route.sourceEta,
                            route.sourceDistance);
                }
            }
        }
        if (presenter != null) {
            // Highlights by the route id as a string, or passes null when the item has no route.
            presenter.highLightRoute(route == null ? null : String.valueOf(route.routeId));
        }
    }

    @Override
    public ITabItem getCurrentHighLightItem() {
        return tabContainer == null ? null : tabContainer.getCurrentHighLightItem();
    }
    
    @Override
    public void modifyMapBestView(boolean isWithAnim) {
        if (stage.isSelfModifyBestView()) {
            if (map != null) {
                ArrayList<IMapElement> elements = new ArrayList<>();
                ArrayList<IMapElement> routeLines = map.getElementGroup("route_chooser_route_line_tag");
                ArrayList<IMapElement> startEndMarkers = map.getElementGroup("route_chooser_point_marker_tag");
                if (routeLines != null && !routeLines.isEmpty()) {
                    elements.addAll(routeLines);
                }
                if (startEndMarkers != null && !startEndMarkers.isEmpty()) {
                    elements.addAll(startEndMarkers);
                }
                CameraUpdate cameraUpdate;
                if (elements.isEmpty()) {
                    ArrayList<LatLng> lineBorderPoints = new ArrayList<>();
                    lineBorderPoints.add(chooseParams.getOrderGetOnPosition());
                    lineBorderPoints.add(chooseParams.getOrderDestPosition());
                    cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(lineBorderPoints, topPadding, horizontalPadding, bottomBoundsPadding, getBottomPadding());
                } else {
                    cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(elements, topPadding, horizontalPadding, bottomBoundsPadding, getBottomPadding());
                }
                // Animates for tab clicks and later updates; the very first response moves the
                // camera at once.
                if (isWithAnim) {
                    map.animateCamera(cameraUpdate);
                } else {
                    map.moveCamera(cameraUpdate);
                }
            }
        } else {
            if (presenter != null) {
                presenter.modifyBestView();
            }
        }
    }


    @Override
    public boolean isUserClickTab() {
        return userClickedTab;
    }

    @Override
    public int getBottomPadding() {
        int noticeContainerCount = CollectionUtil.size(noticeViews);
        float basePadding = preferenceHeight + windowInsetTop + windowInsetBottom;

        return (int) ((noticeContainerCount * MViewUtils.dp2px(10f)) + basePadding
                + (noticeContainerCount > 0 ? (int)(noticeIconSize + noticeIconMargin) : 0));
    }
    
    @Override
    public void setWindowInsets(int left, int top, int right, int bottom) {
        windowInsetTop = top;
        windowInsetBottom = bottom;
    }

    @Override
    public void onNewTabItemShow(ITabItem currentItem) {
        if (currentItem != null && currentItem.getRoute() != null) {
            MRoute route = currentItem.getRoute();
            RCTraceLog.i("--itemIndex=" + currentItem.getIndex() + "|itemRouteId=" + route.routeId + "|itemRouteLabel=" + route.routeLabel
                + "|eta=" + route.eta
                + "|distance=" + route.distance + "--");
        }
    }

    @Override
    public void onDestroy() {
        if(!shownRouteIds.isEmpty()){
            shownRouteIds.clear();
        }
    }

    @Override
    public void showPreferenceTipView() {
        if(RCRecordUtil.checkPreferenceTipViewFistShow(context) && preferenceEntranceView.getVisibility() == View.VISIBLE) {
            preferenceTipView.setVisibility(View.VISIBLE);
            RCRecordUtil.markPreferenceTipAsShown(context);
        }else {
            preferenceTipView.setVisibility(View.GONE);
        }
    }
}
