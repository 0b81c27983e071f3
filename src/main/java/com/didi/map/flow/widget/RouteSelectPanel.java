/*
 * Drives the route choice panel on the order-confirm page: route lists go to a TabContainerView of
 * tabs, a preference entrance with a one-time tip sits with them, and a top explain banner and a
 * retry view complete it. A host calls showLoadingStyle, then either updateRouteData or
 * showLoadingFailedStyle(true), and removeRouteData to clear; each of these steps reports a status
 * code to the registered listener. The selected tab's route feeds the entrance's tracking
 * parameters and a show event per route id that fires only while the panel is actually visible,
 * deduplicated until onLeave.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.didi.map.flow.R;
import com.didi.map.flow.component.carroute.MAvoidPreferItem;
import com.didi.map.flow.component.carroute.MRoute;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.sdk.proto.passenger.BannerInfo;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.psgroutechooser.utils.RCRecordUtil;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceEntranceView;
import com.didi.sdk.psgroutechooser.widget.ScenePromptView;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图Flow呼叫确认页路线选择面板
 */
public class RouteSelectPanel extends LinearLayout {

    // 没有请求到路线数据的默认状态
    public static final int defaultStatus = 0;

    // 智能多路线 面板的状态码，0：路线更新完成；1：loading；2：loadingFailed；3：路线移除
    public OnRouteSelectPanelStatusListener mStatusListener;

    /**
     * Set only through setRouteSelectViewVisible; while false, setPreferenceViewVisible leaves the
     * preference tip alone.
     */
    public boolean mIsRouteSelectVisible = false;


    public final RouteSelectTopExplainView mTopExplainView;


    public final RoutePreferenceEntranceView mRoutePreferenceView;
    public final View mPreferenceTipView;

    public final View mTabContainerLayout;
    public TabContainerView mTabContainerView;
    //聚合页提示结果
    public final ScenePromptView mLoadingFailedView;
    //路线去重需要
    public final ArrayList<Long> mTrackSelectExplainRouteIds = new ArrayList<>();
    //面板当前是否可见
    public boolean mShouldShowExplain = false;
    /**
     * Copied into the preference entrance's tracking parameters on each updateRouteData that finds
     * a selected tab.
     */
    public String pid;

    /**
     * Kept so the entrance's cancel callback wired in the constructor can reach onLeftBtnClick.
     */
    public PreferenceSelectedListener mPreferenceSelectedListener;


    public RouteSelectPanel(Context context) {
        this(context, null);
    }

    public RouteSelectPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteSelectPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.route_select_panel_view, this);

        mRoutePreferenceView = findViewById(R.id.preference_entrance_v);
        mPreferenceTipView = findViewById(R.id.preference_tip_view);
        // The tip's own close button only hides the tip and notifies no listener, unlike the
        // entrance's cancel callback below.
        ImageView cancelTip = mPreferenceTipView.findViewById(R.id.tooltip_close_button);
        cancelTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreferenceTipView.getVisibility() == VISIBLE) {
                    mPreferenceTipView.setVisibility(GONE);
                }
            }
        });
        mRoutePreferenceView.setPreferenceTipViewCancel(new RoutePreferenceEntranceView.OnPreferenceTipViewCancel() {
            @Override
            public void onCancel() {
                if (mPreferenceTipView.getVisibility() == VISIBLE) {
                    mPreferenceTipView.setVisibility(GONE);
                }
                if (mPreferenceSelectedListener != null) {
                    mPreferenceSelectedListener.onLeftBtnClick();
                }
            }
        });
        mTabContainerLayout = findViewById(R.id.route_select_container_view_layout);
        mTabContainerView = findViewById(R.id.route_select_container_view);
        mLoadingFailedView = findViewById(R.id.route_select_loading_failed_view);
        // Declared final so the background callback below can capture it.
        final View rootLayer = findViewById(R.id.route_select_panel_root_view);
        mTopExplainView = findViewById(R.id.route_select_explain_view);
        // The root background takes the drawable the top explain view asks for.
        mTopExplainView.setPanelBgCallback(resId -> ViewCompat.setBackground(rootLayer, ContextCompat.getDrawable(rootLayer.getContext(), resId)));

    }


    public void setOnRouteSelectPanelStatusListener(OnRouteSelectPanelStatusListener listener) {
        this.mStatusListener = listener;
    }

    public void setOnTabItemClickListener(TabItemView.OnTabItemClickListener listener) {
        this.mTabContainerView.setOnTabItemClickListener(listener);
    }

    public void setCollectCallback(IRouteCollectContract.IRouteCollectCallback collectCallback) {
        this.mTabContainerView.setCollectCallback(collectCallback);
    }

    /** Redraws every tab's collect icon from its route's collected flag. */
    public void refreshCollectStatus() {
        for (TabItemView item : mTabContainerView.mTabItemViews) {
            if (item != null && item.getRoute() != null) {
                item.setCollect(item.getRoute().isCollected());
            }
        }
    }

    public void setPreferenceSelectedListener(RoutePreferenceDialog.OnPreferSelectListener listener) {
        mRoutePreferenceView.setPreferenceSelectListener(listener);
    }

    /**
     * The dialog's choice reaches the listener as a one-item list; its cancel button (the left one) as
     * onLeftBtnClick.
     */
    public void setPreferenceSelectedListener(final PreferenceSelectedListener listener) {
        mPreferenceSelectedListener = listener;
        setPreferenceSelectedListener(listener == null ? null : (RoutePreferenceDialog.OnPreferSelectListener) (preferId, preferTitle) -> {
            List<MAvoidPreferItem> items = new ArrayList<>();
            items.add(new MAvoidPreferItem(preferId, preferTitle));
            listener.onPreferenceSelected(items);
        });
    }

    /** Called when the preference entrance is clicked. */
    public void setPreferenceEntranceTrackCallback(PreferenceEntranceTrackCallback callback) {
        mRoutePreferenceView.setTrackCallback(callback == null ? null : callback::trackSharePreferenceCtrl);
    }

    public void setPreferenceViewVisible(boolean visible) {
        mRoutePreferenceView.setVisibility(visible ? VISIBLE : GONE);
        // Hiding the entrance gives the tab row a 14 dp bottom padding in pixels, e.g. 42 px at
        // density 3.0.
        if(!visible){
            mTabContainerLayout.setPadding(0, 0, 0, (int) (getContext().getResources().getDisplayMetrics().density * 14.0F));
        }
        // The tip follows the entrance only after setRouteSelectViewVisible(true), so that call
        // has to come first.
        if (mIsRouteSelectVisible) {
            setPreferenceTipViewVisible(visible);
        }
    }

    public boolean getPreferenceViewVisible() {
        return mRoutePreferenceView.getVisibility() == VISIBLE;
    }

    public void setPreferenceTipViewVisible(boolean visible) {
        // A true argument shows the tip only when RCRecordUtil.checkPreferenceTipViewFistShow
        // allows it, and that showing is then recorded with markPreferenceTipAsShown; a false
        // argument always hides it.
        if (RCRecordUtil.checkPreferenceTipViewFistShow(getContext()) && visible) {
            mPreferenceTipView.setVisibility(VISIBLE);
            RCRecordUtil.markPreferenceTipAsShown(getContext());
        }

        if(!visible){
            mPreferenceTipView.setVisibility(GONE);
        }

    }

    public void setRouteSelectViewVisible(boolean visible) {
        mIsRouteSelectVisible = visible;
    }

    public void setRoutePreferencePrompt(RoutePreferPrompt prompt) {
        // A null prompt is ignored and the entrance keeps the prompt it had.
        if (prompt != null) {
            mRoutePreferenceView.setRoutePreferPrompt(prompt);
        }
    }

    public void setOrderConfirmParam(OrderConfirmSceneParam param) {
        this.mTabContainerView.setOrderConfirmParam(param);
    }

    public void setToken(String token) {
        this.mRoutePreferenceView.setParamsInfo(token);
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * True only while the tab row is visible and still holds loading placeholders.
     */
    public boolean isShowLoadingStyle() {
        return this.mTabContainerView.getVisibility() == VISIBLE
                && this.mTabContainerView.isShowLoadingStyle();
    }

    public void removeRouteData() {
        this.mTabContainerView.removeRouteData();
        if (mStatusListener != null) {
            // Reported after the tabs are cleared, so a listener reading routeCount sees zero.
            mStatusListener.onRouteSelectPanelStatus(3);
        }
    }

    /**
     * 更新路线数据
     */
    public void updateRouteData(List<MRoute> routeData) {
        PoiBaseLog.i("MapFlowView", "RouteSelectPanel--updateRouteData  routes.size():" + (CollectionUtil.isEmpty(routeData) ? 0 : routeData.size()));

        // Only a non-empty list clears the failure state; a null or empty list leaves the failed
        // view and tab row visibility as they were.
        if (!CollectionUtil.isEmpty(routeData)) {
            showLoadingFailedStyle(false);
        }
        mRoutePreferenceView.showNormal();
        mTabContainerView.updateRouteData(routeData);
        if (mStatusListener != null) {
            // Read after the tabs are rebuilt, so it reflects the new list; it is null when no
            // route was highlighted and thus no tab is selected.
            Pair<MRoute, Integer> pair = mTabContainerView.getSelectedTabInfo();
            if (pair != null) {
                mStatusListener.onRouteSelectInfo(pair);
                RoutePreferenceDialog.PreferenceDialogTrackParam param = new RoutePreferenceDialog.PreferenceDialogTrackParam();
                param.pid = pid;
                // Each rebuild gives the entrance fresh track parameters: the current pid, an
                // empty order id, the selected route id and the stage "bubble".
                param.orderId = "";
                param.routeId = pair.first.getRouteId();
                param.stage = "bubble";
                mRoutePreferenceView.setTrackParam(param);
            }
            // Status 0 is reported even when no tab is selected, but only if a listener is
            // registered.
            mStatusListener.onRouteSelectPanelStatus(0);
        }
    }

    public void updateTopExplainContent(@Nullable BannerInfo info) {
        mTopExplainView.updateViewWithData(info);
        // Tracking needs both the aggregated visibility from onVisibilityAggregated and this
        // view's own VISIBLE state.
        if (mShouldShowExplain && getVisibility() == VISIBLE) {
            trackSelectedRouteExplain();
        }
    }

    public void showLoadingStyle(@NonNull View.OnClickListener listener) {
        PoiBaseLog.i("MapFlowView", "RouteSelectPanel--showLoadingStyle");
        // The failure state is cleared before the retry listener is set, because clearing it also
        // drops the retry listener.
        showLoadingFailedStyle(false);
        mTopExplainView.showLoadingView();
        mRoutePreferenceView.showLoading();
        mTabContainerView.showLoadingStyle();
        // The listener waits on the hidden failed view and is used if showLoadingFailedStyle(true)
        // follows.
        mLoadingFailedView.setClickRetryListener(listener);
        if (mStatusListener != null) {
            mStatusListener.onRouteSelectPanelStatus(1);
        }
    }

    public void showLoadingFailedStyle(boolean show) {
        PoiBaseLog.i("MapFlowView", "RouteSelectPanel--showLoadingFailedStyle  setShow:"+show+", isLoading:"+mTabContainerView.isShowLoadingStyle()+", routeSelect.visi:"+mTabContainerLayout.getVisibility());
        if (show) {
            // Failure is shown only over loading placeholders; once routes have arrived, a late
            // failure call changes nothing and reports no status.
            if (mTabContainerView.isShowLoadingStyle()) {
                if (mTabContainerLayout.getVisibility() != GONE) {
                    mTabContainerLayout.setVisibility(GONE);
                }
                mLoadingFailedView.showFailedTip();
                if (mStatusListener != null) {
                    mStatusListener.onRouteSelectPanelStatus(2);
                }
            }
        } else {
            if (mTabContainerLayout.getVisibility() != VISIBLE) {
                mTabContainerLayout.setVisibility(VISIBLE);
            }
            // Hiding the failed view also removes its retry listener, so a new retry needs another
            // showLoadingStyle call.
            mLoadingFailedView.setVisibility(GONE);
            mLoadingFailedView.setClickRetryListener(null);
        }
    }


    public int routeCount() {
        return mTabContainerView.routeCount();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Records whether this panel and all its ancestors are visible; updateTopExplainContent
        // reads it too.
        this.mShouldShowExplain = isVisible;
        if (mShouldShowExplain && this.getVisibility() == VISIBLE) {
            trackSelectedRouteExplain();
        }
    }

    public void onLeave() {
        // Emptying the id list lets each route send its explain event again on the next visit.
        if (!mTrackSelectExplainRouteIds.isEmpty()) {
            mTrackSelectExplainRouteIds.clear();
        }
    }

    /** Selects the tab of this route; with track set, its explain event is sent (once per route). */
    public void selectRouteItem(long routeId, boolean track) {
        mTabContainerView.updateSelectedItem(routeId);
        if (track) {
            trackSelectedRouteExplain();
        }
    }

    /**
     * Works from the tab container's selected tab; with no selected tab or no route it does
     * nothing.
     */
    public final void trackSelectedRouteExplain() {
        Pair<MRoute, Integer> pair = mTabContainerView.getSelectedTabInfo();
        if (pair == null) {
            return;
        }
        MRoute mRoute = pair.first;
        if (mRoute == null) {
            return;
        }
        long routeId = mRoute.getRouteId();
        // A route id is tracked once until onLeave; it is recorded even when its scene type is 0,
        // so such a route sends no event and is not retried.
        if (mTrackSelectExplainRouteIds.contains(routeId)) {
            return;
        }
        mTrackSelectExplainRouteIds.add(routeId);
        int sceneId = mRoute.getSceneType();
        if (sceneId != 0) {
            MapFlowOmegaUtils.trackRouteSelectExplainShowEvent(sceneId, routeId);
        }
    }

    /**
     * onRouteSelectInfo fires only from updateRouteData and only when a tab is selected, just
     * before status 0.
     */
    public interface OnRouteSelectPanelStatusListener {
        /**
         * 多路线选择面板返回的状态码。
         */
        void onRouteSelectPanelStatus(int status);

        void onRouteSelectInfo(Pair<MRoute,Integer> info);
    }

    /**
     * onLeftBtnClick fires when the entrance's cancel callback runs, after the tip is hidden.
     */
    public interface PreferenceSelectedListener {
        void onLeftBtnClick();

        void onPreferenceSelected(List<MAvoidPreferItem> avoidPreferItems);
    }

    public interface PreferenceEntranceTrackCallback {
        void trackSharePreferenceCtrl();
    }
}
