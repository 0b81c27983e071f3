/*
 * Runs an in-trip route selection card with three layouts: collapsed (labels only), expanded
 * (explain banner, tabs, buttons, preference entry) and recommend (labels, tabs, buttons). It
 * animates the card's height between layouts, using heights measured per layout and cached in
 * viewHeights. Route responses enter through setRouteSelectData. While the card is collapsed they
 * are rendered at once; while it is open they are held in recommendOrderRouteRes or
 * expandedOrderRouteRes and restored when it collapses. Selection is split between curRouteId, the
 * route in use, and selectedRouteId, the route highlighted; updateRoutesData and setSelectRouteId
 * enable the confirm button only when the two differ. The host listener chooses whether the card
 * animates itself or the host scales it (show/hide mode), and it hears about every layout change
 * and selection.
 */
package com.didi.map.synctrip.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.passenger.BannerInfo;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.routedata.IRouteSelectAnimationListener;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common.DidiSyncTrackV2;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.SyncTripOmegaUtil;
import com.didi.map.synctrip.sdk.view.helper.TimerHelper;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;
import com.didi.sdk.psgroutechooser.utils.RCRecordUtil;
import com.didi.sdk.psgroutechooser.widget.RouteChooserTopExplainView;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceEntranceView;
import com.didi.sdk.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteSelectView extends LinearLayout {

    public final static int DEFAULT_INDEX = 0;

    /**
     * Fallback animation length in milliseconds, used by both self-run height animators when no
     * listener is set.
     */
    public final static long CARD_ANIMATION_DURATION = 350;

    /**
     * Host callbacks. Every use is null-checked, so without a listener the card falls back to
     * CARD_ANIMATION_DURATION and to the self-animating branch of setSelectRouteViewType.
     */
    public OnSelectRouteViewListener listener;

    /**
     * Inner container whose background is set to the card drawable for the recommend layout and
     * cleared to color 0 by resetViewState in the default mode.
     */
    public LinearLayout backContainer = null;

    public LabelContainerView labelContainerView = null;

    public RouteChooserTopExplainView topExplainView = null;

    public TabContainerView tabContainerView = null;

    public TipContainerView tipContainerView = null;

    public BtnContainerView btnContainerView = null;

    public RoutePreferenceEntranceView preferenceEntranceView = null;

    public View preferenceTipView = null;

    /**
     * Makes the preference-entrance show event fire at most once per instance: the first time the
     * expanded layout is applied while a non-empty route list is present.
     */
    public boolean hasTrackedPreferenceEntrance = false;

    /**
     * Response currently rendered; it drives the banner lookup, the tracking calls and the route
     * list handed to the re-confirm flow.
     */
    public MapPassengeOrderRouteResV2 currentOrderRouteRes = null;

    /**
     * Latest response received while in RECOMMEND; in the default mode it replaces
     * currentOrderRouteRes when the card collapses out of RECOMMEND.
     */
    public MapPassengeOrderRouteResV2 recommendOrderRouteRes = null;

    /**
     * Latest response received while in EXPANDED; in the default mode it replaces
     * currentOrderRouteRes when the card collapses out of EXPANDED.
     */
    public MapPassengeOrderRouteResV2 expandedOrderRouteRes = null;

    /**
     * Route in use, taken from a response's curRouteId or from setChangeRouteIdAndCollapsed. Both
     * collapse branches and resetViewState reset the highlight back to it.
     */
    public long curRouteId = 0;

    /**
     * Route highlighted by a label or tab tap; this is the id sent by the confirm and re-confirm
     * paths.
     */
    public long selectedRouteId = 0;

    /**
     * Current layout. It starts COLLAPSED, and initRouteSelectView sets it back to COLLAPSED
     * without animating.
     */
    public RouteSelectViewType selectRouteViewType = RouteSelectViewType.COLLAPSED;

    /**
     * Pixel height per layout, written by calculateHeight. If either needed entry is missing, the
     * matching height animation does not run at all.
     */
    public final HashMap<RouteSelectViewType, Integer> viewHeights = new HashMap<>(3);

    /**
     * True while an expanded transition runs. It is set either by the local animator or by the
     * host's scale callbacks in show/hide mode.
     */
    public boolean isExpandedAnimationIng = false;

    /**
     * Main-looper handler that serves only the expand loading timeout. The
     * removeCallbacksAndMessages(null) calls in setRouteSelectData and onDestroy therefore cancel
     * that timeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 6 s after each switch into EXPANDED. If it is still pending when it fires, it shows
     * the load-error toast and collapses the card. It is removed on every layout type change in
     * setSelectRouteViewType, in onDestroy, and by the handler.removeCallbacksAndMessages(null)
     * call in setRouteSelectData, when needPrice data arrives while EXPANDED.
     */
    public final Runnable loadingTimeoutRunnable = new Runnable() {
        // The layout change made by setSelectRouteViewCollapsed below removes this runnable from
        // the handler again, which does nothing here because it is already running.
        @Override
        public void run() {
            SyncTripTraceLog.i("RouteSelectView loadingRunnable time over!");
            String errorText = getContext().getString(R.string.route_select_card_load_error);
            // An empty resource string skips both the toast and its tracking, but the card still
            // collapses.
            if (!TextUtils.isEmpty(errorText)) {
                DidiSyncTrackV2.trackToastSw(currentOrderRouteRes != null ? currentOrderRouteRes.orderId : "", errorText);
                ToastHelper.showShortInfo(getContext(), errorText);
            }
            RouteSelectView.this.setSelectRouteViewCollapsed();
        }
    };

    /**
     * Makes the default-label show event in setRouteSelectData fire only for the first non-empty
     * response.
     */
    public boolean isFirstRouteData = true;

    /**
     * Created only after the constructor's measuring and reset pass, so the timer checks reached
     * during that pass see null and are skipped.
     */
    public TimerHelper timerHelper = null;

    /**
     * Mirrors the loading state pushed to tabs and tips. While it is true, the more-route entry
     * swallows clicks.
     */
    public boolean isShowLoading = false;

    /**
     * Passenger id attached to tracking events and to the preference dialog parameters; it is
     * empty until setUserId is called.
     */
    public String userId = "";

    /**
     * Route ids already passed to trackRouteExplainShow. The list holds boxed longs, so
     * contains(routeId) compares by value, and onDestroy empties it.
     */
    public final ArrayList trackedRouteIds = new ArrayList<>();

    /**
     * Latest value from onVisibilityAggregated. updateBannerInfo tracks banner exposure only while
     * this is true and the view itself is VISIBLE.
     */
    public boolean isVisibleAggregated = false;

    /**
     * Cleared at the end of the constructor's measuring pass; updatePreferenceTip returns
     * immediately while it is true.
     */
    public boolean isInitializing = true;

    /**
     * Used only by initRouteSelectView: in show/hide mode, calls coming from a visibility change
     * reset the card just once.
     */
    public boolean hasInitRouteSelectView = false;

    public RouteSelectView(Context context) {
        this(context, null);
    }

    public RouteSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 构建布局xml
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.route_select_container_view_trip, this);

        // Base card background. The top explain view may replace it later through
        // setPanelBgCallback.
        this.setBackgroundResource(R.drawable.trip_route_select_card_back_icon_origin);

        // Preference 布局
        preferenceEntranceView = containerView.findViewById(R.id.preference_entrance_v);
        preferenceTipView = containerView.findViewById(R.id.preference_tip_view);
        // The close button and the entrance view's cancel callback only hide the tip; neither one
        // changes any state held by this class.
        ImageView closeIv = preferenceTipView.findViewById(R.id.tooltip_close_button);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceTipView.getVisibility() == VISIBLE) {
                    preferenceTipView.setVisibility(GONE);
                }
            }
        });
        preferenceEntranceView.setPreferenceTipViewCancel(new RoutePreferenceEntranceView.OnPreferenceTipViewCancel() {
            @Override
            public void onCancel() {
                if (preferenceTipView.getVisibility() == VISIBLE) {
                    preferenceTipView.setVisibility(GONE);
                }
            }
        });

        // 关联布局
        backContainer = containerView.findViewById(R.id.back_container);
        // All child references must be assigned before the measuring pass below, because that pass
        // toggles their visibility.
        labelContainerView = containerView.findViewById(R.id.label_container);
        topExplainView = containerView.findViewById(R.id.route_select_top_explain_view);
        tabContainerView = containerView.findViewById(R.id.tab_container);
        tipContainerView = containerView.findViewById(R.id.tip_container);
        btnContainerView = containerView.findViewById(R.id.btn_container);

        // 预先设置各类型布局并计算高度，具体参考 setSelectRouteViewTypeLayout 里的实现
        SyncTripTraceLog.i("RouteSelectView init calculateHeight...");
        // collapsed type
        {
            // Each layout is applied and measured in turn, so viewHeights has all three heights
            // before any animation runs. The last layout left applied is RECOMMEND; the reset
            // below replaces it.
            setSelectRouteViewTypeLayout(RouteSelectViewType.COLLAPSED);
            calculateHeight(RouteSelectViewType.COLLAPSED);
        }

        // expanded type
        {
            setSelectRouteViewTypeLayout(RouteSelectViewType.EXPANDED);
            calculateHeight(RouteSelectViewType.EXPANDED);
        }

        {
            setSelectRouteViewTypeLayout(RouteSelectViewType.RECOMMEND);
            calculateHeight(RouteSelectViewType.RECOMMEND);
        }
        isInitializing = false;
        // The listener is still null here, so resetViewState takes its default branch: collapsed
        // layout, transparent container and highlight reset to curRouteId, which is 0. Because
        // selectedRouteId is also 0, the timer refresh is skipped. The explain view receives a
        // null banner because there is no data yet.
        initRouteSelectView(false);

        // 初始化timer
        timerHelper = new TimerHelper();
        // These run after the reset hid them, so the entrance starts visible and the tip container
        // hidden. setRouteSelectData hides the entrance again when a response has no usable
        // prompt.
        preferenceEntranceView.setVisibility(VISIBLE);
        tipContainerView.setVisibility(GONE);

        preferenceEntranceView.setTrackCallback(new RoutePreferenceEntranceView.OnTrackCallBack() {
            @Override
            public void onClick() {
                // 点击偏好按钮的埋点
                if (currentOrderRouteRes != null) {
                    // Clicks on the entrance are tracked only once a response is present, because
                    // the event needs its curRouteId and orderId.
                    RCOmegaUtil.trackOnTripRoutePreferenceEntranceClick(currentOrderRouteRes.curRouteId, userId, currentOrderRouteRes.orderId);
                }
            }
        });

        // 布局点击及监听
        labelContainerView.setOnEtaLabelClickListener(new LabelItemView.OnEtaLabelClickListener() {
            // A label tap highlights that route and tells the host. It opens the card only from
            // COLLAPSED and only when the current response has at least two routes; from an open
            // layout it just moves the highlight.
            @Override
            public void onEtaLabelClick(LabelItemView labelItemView, RouteDetail routeDetail) {
                if (routeDetail != null) {
                    SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnEtaLabelClickListener routeDetail: " + routeDetail
                            + " currentOrderRouteResV2: " + currentOrderRouteRes);
                    // 设置路线ID
                    setSelectRouteId(routeDetail.routeId);
                    // 监听
                    if (listener != null) {
                        listener.onChangeSelectRoute(routeDetail.routeId);
                    }
                    if (selectRouteViewType == RouteSelectViewType.COLLAPSED) {
                        if (currentOrderRouteRes != null && !CollectionUtil.isEmpty(currentOrderRouteRes.RouteDetailList) && currentOrderRouteRes.RouteDetailList.size() > 1) {
                            SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnClickListener RouteSelectViewType.EXPANDED...");
                            setSelectRouteViewExpanded();
                        }
                    }
                    // selectedRouteId has just been set to this label's route by setSelectRouteId
                    // above, so this tracks the tapped route.
                    SyncTripOmegaUtil.map_mp_rp_proc_routelabel_default_ck(currentOrderRouteRes, selectedRouteId, 1);
                }
            }
        });

        labelContainerView.setMoreRouteClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is switched on by entering EXPANDED and cleared by updateRoutesData or
                // by entering RECOMMEND. In between, this click neither navigates nor tracks.
                if (isShowLoading) {
                    SyncTripTraceLog.i("RouteSelectView setMoreRouteClickListener.onClick isShowLoading: true");
                    return;
                }
                if (listener != null) {
                    listener.gotoOnTripSelectRoutePage();
                }
                SyncTripOmegaUtil.map_mp_rp_moreroute_choice_ck(currentOrderRouteRes == null ? "" : currentOrderRouteRes.orderId, userId);
            }
        });

        labelContainerView.setLabelContainerOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A container tap re-highlights curRouteId instead of a specific route, then
                // follows the same expand rule as a label tap.
                SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnEtaLabelClickListener curRouteId: " + curRouteId
                        + " currentOrderRouteResV2: " + currentOrderRouteRes);
                // 设置路线ID
                setSelectRouteId(curRouteId);
                // 监听
                if (listener != null) {
                    listener.onChangeSelectRoute(curRouteId);
                }
                if (selectRouteViewType == RouteSelectViewType.COLLAPSED) {
                    if (currentOrderRouteRes != null && !CollectionUtil.isEmpty(currentOrderRouteRes.RouteDetailList) && currentOrderRouteRes.RouteDetailList.size() > 1) {
                        SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnClickListener RouteSelectViewType.EXPANDED...");
                        setSelectRouteViewExpanded();
                    }
                }
                SyncTripOmegaUtil.map_mp_rp_proc_routelabel_default_ck(currentOrderRouteRes, selectedRouteId, 1);
            }
        });

        // Lets the explain view choose this card's background drawable, overriding the one set
        // earlier in the constructor.
        topExplainView.setPanelBgCallback(bgRes -> setBackgroundResource(bgRes));
        // timer监听
        timerHelper.setOnIntervalTimerListener(new TimerHelper.OnIntervalTimerListener() {
            @Override
            public void onIntegerTime(long time) {
                // Ticks are handled by sign: a negative value stops the timer, zero collapses the
                // card with the click flag set, and positive values are only logged.
                if (time < 0) {
                    SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnIntervalTimerListener time < 0 time: " + time);
                    timerHelper.stop();
                    return;
                }

                if (time == 0) {
                    SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnIntervalTimerListener time == 0 ...");
                    setSelectRouteViewType(RouteSelectViewType.COLLAPSED, true, false);
                }

                if (time > 0) {
                    SyncTripTraceLog.i("RouteSelectView labelContainerView.setOnIntervalTimerListener time > 0 time: " + time);
                }
            }
        });

        tabContainerView.setOnTabItemClickListener(new TabItemView.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(TabItemView tabItemView, RouteDetail routeDetail) {
                // Tab taps only move the highlight and notify the host; unlike label taps, they
                // never change the layout.
                if (routeDetail != null) {
                    SyncTripTraceLog.i("RouteSelectView tabContainerView.setOnTabItemClickListener onItemClick routeDetail: " + routeDetail);
                    setSelectRouteId(routeDetail.routeId);
                    if (listener != null) {
                        listener.onChangeSelectRoute(routeDetail.routeId);
                    }
                    SyncTripOmegaUtil.map_mp_rp_proc_routelabel_expansion_ck(currentOrderRouteRes, selectedRouteId, 1);
                }
            }
        });

        btnContainerView.setOnButtonItemClickListener(new BtnContainerView.OnButtonItemClickListener() {
            @Override
            public void onSureChangeClick() {
                // With re-confirm support, the host receives a fresh list copied from the current
                // response (empty when there is none) and decides; the card keeps its layout.
                // Without it, the host is told to switch and the card adopts the route and
                // collapses.
                if (listener != null && listener.isSupportReConfirmPriceCard()) {
                    SyncTripTraceLog.i("RouteSelectView btnContainerView.setOnButtonItemClickListener isSupportReConfirmPriceCard true routeId: " + selectedRouteId);
                    if (listener != null) {
                        ArrayList<RouteDetail> routeDetailList = new ArrayList();
                        if (currentOrderRouteRes != null) {
                            List<RouteDetail> details = currentOrderRouteRes.RouteDetailList;
                            if (details != null) {
                                routeDetailList.addAll(details);
                            }
                        }
                        listener.showReConfirmPriceCard(selectedRouteId, routeDetailList);
                    }
                    if (currentOrderRouteRes != null) {
                        DidiSyncTrackV2.trackDialogClick(currentOrderRouteRes, selectedRouteId, currentOrderRouteRes.orderId, 1, true);
                    }
                } else {
                    SyncTripTraceLog.i("RouteSelectView btnContainerView.setOnButtonItemClickListener isSupportReConfirmPriceCard false routeId: " + selectedRouteId);
                    if (listener != null) {
                        listener.onConfirmSelectRoute(selectedRouteId);
                    }
                    // curRouteId is set before collapsing, so the collapse's
                    // setSelectRouteId(curRouteId) keeps the confirmed route highlighted instead
                    // of reverting to the old one.
                    setChangeRouteIdAndCollapsed(selectedRouteId);
                    if (currentOrderRouteRes != null) {
                        DidiSyncTrackV2.trackDialogClick(currentOrderRouteRes, selectedRouteId, currentOrderRouteRes.orderId, 1, true);
                    }
                }
            }

            @Override
            public void onNoChangeClick() {
                SyncTripTraceLog.i("RouteSelectView btnContainerView.setOnButtonItemClickListener onNoChangeClickListener...");
                // Cancel collapses with the click flag set; the collapse resets the highlight to
                // curRouteId.
                setSelectRouteViewType(RouteSelectViewType.COLLAPSED, true, false);
                if (currentOrderRouteRes != null) {
                    DidiSyncTrackV2.trackDialogClick(currentOrderRouteRes, selectedRouteId, currentOrderRouteRes.orderId, 3, true);
                }
            }
        });
        SyncTripTraceLog.i("RouteSelectView initView finish...");
    }

    /**
     * 设置布局类型
     */
    private void setSelectRouteViewTypeLayout(RouteSelectViewType selectRouteViewType) {
        // Only visibility changes here, and no height is recomputed, so every caller follows this
        // with calculateHeight for the same layout.
        if (selectRouteViewType == RouteSelectViewType.COLLAPSED) {
            labelContainerView.setVisibility(VISIBLE);
            topExplainView.setVisibility(GONE);
            tabContainerView.setVisibility(GONE);
            tipContainerView.setVisibility(GONE);
            btnContainerView.setVisibility(GONE);
            // Preference view
            preferenceEntranceView.setVisibility(GONE);
            preferenceTipView.setVisibility(GONE);
        } else if (selectRouteViewType == RouteSelectViewType.EXPANDED) {
            labelContainerView.setVisibility(GONE);
            // 官方explain组件
            topExplainView.setVisibility(VISIBLE);
            tabContainerView.setVisibility(VISIBLE);
            tipContainerView.setVisibility(GONE);
            // Preference view
            preferenceEntranceView.setVisibility(VISIBLE);
            // 埋点
            if (!hasTrackedPreferenceEntrance && currentOrderRouteRes != null
                    && currentOrderRouteRes.RouteDetailList != null && currentOrderRouteRes.RouteDetailList.size() > 0) {
                // The entrance show event reports the first route in the list, not the highlighted
                // one, together with the prompt text, or an empty string when there is no prompt.
                RouteDetail routeDetail = currentOrderRouteRes.RouteDetailList.get(0);
                if (routeDetail != null) {
                    RCOmegaUtil.trackOnTripRoutePreferenceEntranceShow(routeDetail.routeId,
                            currentOrderRouteRes.routePreferPrompt != null ? currentOrderRouteRes.routePreferPrompt.promptText : "",
                            userId,
                            currentOrderRouteRes.orderId);
                    hasTrackedPreferenceEntrance = true;
                }
            }

            btnContainerView.setVisibility(VISIBLE);
        } else if (selectRouteViewType == RouteSelectViewType.RECOMMEND) {
            labelContainerView.setVisibility(VISIBLE);
            topExplainView.setVisibility(GONE);
            tabContainerView.setVisibility(VISIBLE);
            btnContainerView.setVisibility(VISIBLE);
            // Preference view
            preferenceEntranceView.setVisibility(GONE);
            preferenceTipView.setVisibility(GONE);
        }
    }

    /**
     * 计算当前布局的高度，并保存到hashmap里
     *
     * @param selectRouteViewType
     */
    public final void calculateHeight(RouteSelectViewType selectRouteViewType) {
        // 测量view的大小，此方法会根据宽/高的LayoutParams参数取宽度高度的实际值，若是wrap_content就根据内容取值，若是match_parent就根据父容器取值
        // UNSPECIFIED ：父容器不对View的大小进行限制，要多大给多大，这种情况一般用于系统内部，表示一种测量的状态。
        // EXACTLY ：父容器已经确定了View子元素的确切大小，View的尺寸就是这个值，它对应view的LayoutParams中的match_parent和具体数值这两种模式
        // AT_MOST ：父容器制定了一个可用的大小,View 本身设置wrap_content时候,当子View的实际大小小于这个数会布满整个父控件,超出时候就跟父控件一样
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Both specs are UNSPECIFIED, so the result is the full content height of whichever
        // children are visible now, with no parent limit. Measuring the same type again overwrites
        // its earlier entry.
        int viewHeight = getMeasuredHeight();
        SyncTripTraceLog.i("RouteSelectView calculateHeight selectRouteViewType: " + selectRouteViewType + " viewHeight: " + viewHeight);
        viewHeights.put(selectRouteViewType, viewHeight);
    }

    /**
     * Starts the timer in any non-collapsed layout. setSelectRouteId calls this on every change of
     * highlight, and the timer's zero tick collapses the card. The more-route entry is shown only
     * in EXPANDED.
     */
    public final void refreshTimerAndMoreRoute() {
        if (timerHelper != null) {
            if (selectRouteViewType != RouteSelectViewType.COLLAPSED) {
                timerHelper.start();
            }
        }

        if (selectRouteViewType == RouteSelectViewType.EXPANDED) {
            labelContainerView.setMoreRouteVisible(true);
        } else {
            labelContainerView.setMoreRouteVisible(false);
        }
    }

    public final void animateHeight(final RouteSelectViewType routeSelectViewType) {
        // The start value is always the cached COLLAPSED height, whatever the card's current
        // height. If either cached height is missing, no animation runs and the listener is not
        // notified.
        Integer collapsedHeight = viewHeights.get(RouteSelectViewType.COLLAPSED);
        Integer expandedHeight = viewHeights.get(routeSelectViewType);
        if (collapsedHeight != null && expandedHeight != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
            /**
             * 线性均匀变换
             */
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setStartDelay(0);
            // The host may set the duration; otherwise it is CARD_ANIMATION_DURATION, 350 ms.
            valueAnimator.setDuration(listener != null ? listener.getRouteSelectViewAnimationDuration() : CARD_ANIMATION_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 变化中的值
                    Integer changeValue = (Integer) animation.getAnimatedValue();
                    // Each frame writes the animated value into the layout params and requests a
                    // layout. Frames are skipped when the view has no layout params.
                    if (RouteSelectView.this.getLayoutParams() != null) {
                        RouteSelectView.this.getLayoutParams().height = changeValue;
                        RouteSelectView.this.requestLayout();
                    }
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only EXPANDED transitions maintain isExpandedAnimationIng and notify the
                    // tabs; a RECOMMEND animation just resizes the card.
                    if (routeSelectViewType == RouteSelectViewType.EXPANDED) {
                        SyncTripTraceLog.i("RouteSelectView doViewExpandedAnimation onAnimationEnd...");
                        isExpandedAnimationIng = false;
                        // 动画结束后，视图结束
                        if (tabContainerView != null) {
                            tabContainerView.onDoViewExpandedAnimationEnd(RouteSelectView.this, routeSelectViewType);
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (routeSelectViewType == RouteSelectViewType.EXPANDED) {
                        SyncTripTraceLog.i("RouteSelectView doViewExpandedAnimation onAnimationStart...");
                        isExpandedAnimationIng = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (routeSelectViewType == RouteSelectViewType.EXPANDED) {
                        SyncTripTraceLog.i("RouteSelectView doViewExpandedAnimation onAnimationCancel...");
                        isExpandedAnimationIng = false;
                    }
                }
            });

            // The host hears the start and end heights before the animator starts, with true
            // meaning the card is opening.
            if (listener != null) {
                listener.onSelectRouteAnimationChanged(true, collapsedHeight, expandedHeight);
            }

            valueAnimator.start();
        }
    }

    /**
     * 关闭偏好弹层
     */
    public void closePreferenceDialog() {
        preferenceEntranceView.closePreferenceDialog();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setSelectRouteViewType(RouteSelectViewType nextRouteSelectViewType, boolean isSelectRouteViewClick, boolean isSelectRouteViewTimeOver) {
        // Asking for the current layout does nothing, so the loading timeout is not re-posted and
        // the host is not notified.
        if (selectRouteViewType == nextRouteSelectViewType) {
            SyncTripTraceLog.i("RouteSelectView setSelectRouteViewType: " + nextRouteSelectViewType + " and return!");
            return;
        }

        // The previous layout is saved before it is overwritten. The collapse path needs it to
        // pick the start height and the held response to restore.
        final RouteSelectViewType previousRouteSelectViewType = selectRouteViewType;
        selectRouteViewType = nextRouteSelectViewType;
        // A pending timeout is dropped on every real layout change, so it fires only if the card
        // stays in EXPANDED for the full 6 s after the latest expand.
        handler.removeCallbacks(loadingTimeoutRunnable);
        SyncTripTraceLog.i("RouteSelectView setSelectRouteViewType: " + nextRouteSelectViewType);

        // 支持显隐模式
        if ((listener != null && listener.isSupportShowHideMode())) {
            if (RouteSelectViewType.COLLAPSED == nextRouteSelectViewType) {
                setSelectRouteId(curRouteId);
                if (timerHelper != null) {
                    timerHelper.stop();
                }
                if (listener != null) {
                    listener.onSelectRouteTypeChanged(RouteSelectViewType.COLLAPSED, isSelectRouteViewClick, isSelectRouteViewTimeOver);
                    // For collapse scaling only the start callback does work: it tells the tabs
                    // which layout is being left.
                    listener.onSelectRouteAnimationScaled(false, new IRouteSelectAnimationListener() {

                        @Override
                        public void onAnimationStart() {
                            if (tabContainerView != null) {
                                tabContainerView.onDoViewCollapsedAnimationStart(RouteSelectView.this, previousRouteSelectViewType);
                            }
                        }

                        @Override
                        public void onAnimationEnd() {

                        }
                    });
                }
                SyncTripOmegaUtil.map_mp_rp_proc_routelabel_default_sw(currentOrderRouteRes);
            } else if (RouteSelectViewType.EXPANDED == nextRouteSelectViewType) {
                // 6s Loading
                handler.postDelayed(loadingTimeoutRunnable, 6 * 1000);
                // The 6000 ms timeout posted just above is removed if needPrice data arrives in
                // setRouteSelectData or if the layout changes again. Otherwise it collapses the
                // card with an error toast.
                if (listener != null) {
                    listener.onSelectRouteTypeChanged(RouteSelectViewType.EXPANDED, isSelectRouteViewClick, isSelectRouteViewTimeOver);
                }
                // loading
                showLoading(true);
                // disable确定改路按钮
                btnContainerView.setSureBtnEnable(false);
                // 重新设置视图布局需要计算高度
                setSelectRouteViewTypeLayout(RouteSelectViewType.EXPANDED);
                // Measured again on each expand so the cached height matches the current content
                // of the visible children.
                calculateHeight(RouteSelectViewType.EXPANDED);
                if (listener != null) {
                    // The host scales the card open; when its animation ends, the tabs are told
                    // and the preference tip check runs, after the expanded content is in place.
                    listener.onSelectRouteAnimationScaled(true, new IRouteSelectAnimationListener() {

                        @Override
                        public void onAnimationStart() {
                            SyncTripTraceLog.i("RouteSelectView onSelectRouteAnimationScaled onAnimationStart...");
                            isExpandedAnimationIng = true;
                        }

                        @Override
                        public void onAnimationEnd() {
                            SyncTripTraceLog.i("RouteSelectView onSelectRouteAnimationScaled onAnimationEnd...");
                            isExpandedAnimationIng = false;
                            // 动画结束后，视图结束
                            if (tabContainerView != null) {
                                tabContainerView.onDoViewExpandedAnimationEnd(RouteSelectView.this, RouteSelectViewType.EXPANDED);
                            }
                            updatePreferenceTip();
                        }
                    });
                }
            } else if (RouteSelectViewType.RECOMMEND == nextRouteSelectViewType) {
                // setRouteSelectData enters this layout right after updateRoutesData has rendered
                // the response, so loading is cleared here instead of shown.
                if (listener != null) {
                    listener.onSelectRouteTypeChanged(RouteSelectViewType.RECOMMEND, isSelectRouteViewClick, isSelectRouteViewTimeOver);
                }
                // 直接显示
                showLoading(false);
                // 直接显示推荐
                labelContainerView.setSelectRouteViewType(RouteSelectViewType.RECOMMEND);
                // 背景
                backContainer.setBackground(getContext().getResources().getDrawable(R.drawable.route_select_card_back));
                // 重新设置视图布局需要计算高度
                setSelectRouteViewTypeLayout(RouteSelectViewType.RECOMMEND);
                calculateHeight(RouteSelectViewType.RECOMMEND);
                refreshTimerAndMoreRoute();

                if (listener != null) {
                    // The host receives no animation callback for RECOMMEND, so this branch sets
                    // no animation flag and sends no tab notification.
                    listener.onSelectRouteAnimationScaled(true, null);
                }
                SyncTripOmegaUtil.map_mp_rp_proc_routelabel_expansion_sw(currentOrderRouteRes);
                updatePreferenceTip();
            }
        } else {
            // 默认状态
            if (RouteSelectViewType.COLLAPSED == nextRouteSelectViewType) {
                // 还原现场
                setSelectRouteId(curRouteId);

                if (listener != null) {
                    listener.onSelectRouteTypeChanged(RouteSelectViewType.COLLAPSED, isSelectRouteViewClick, isSelectRouteViewTimeOver);
                }

                // 如果是推荐状态，返回后刷新成推荐数据
                if (previousRouteSelectViewType == RouteSelectViewType.RECOMMEND) {
                    // A response that arrived while the card was open was held instead of
                    // rendered. It becomes current here and is drawn once the collapse animation
                    // ends or is cancelled.
                    if (recommendOrderRouteRes != null) {
                        currentOrderRouteRes = recommendOrderRouteRes;
                    }
                }

                // 如果是展开状态，返回后刷新成展开数据
                if (previousRouteSelectViewType == RouteSelectViewType.EXPANDED) {
                    if (expandedOrderRouteRes != null) {
                        currentOrderRouteRes = expandedOrderRouteRes;
                    }
                }

                // The first value is the height of the layout being left, and the second is the
                // collapsed target. For example, if EXPANDED was cached at 600, the card shrinks
                // from 600 to the cached COLLAPSED height.
                Integer collapsedHeight = viewHeights.get(previousRouteSelectViewType);
                Integer defaultHeight = viewHeights.get(RouteSelectViewType.COLLAPSED);

                // If either height is missing, nothing after this runs on this path: no reset and
                // no redraw, so the open layout's children stay visible.
                if (collapsedHeight != null && defaultHeight != null) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedHeight, defaultHeight);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.setStartDelay(0);
                    valueAnimator.setDuration(listener != null ? listener.getRouteSelectViewAnimationDuration() : CARD_ANIMATION_DURATION);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // 变化中的值
                            Integer changeValue = (Integer) animation.getAnimatedValue();
                            if (getLayoutParams() != null) {
                                getLayoutParams().height = changeValue;
                                requestLayout();
                            }
                        }
                    });

                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            SyncTripTraceLog.i("RouteSelectView doViewCollapsedAnimation onAnimationEnd...");
                            super.onAnimationEnd(animation);
                            // Children switch to the collapsed layout only after the shrink, so
                            // the open content stays visible while the card shrinks. Cancel does
                            // the same work, so an interrupted collapse still ends reset and
                            // redrawn.
                            resetViewState();
                            if (currentOrderRouteRes != null) {
                                updateRoutesData(currentOrderRouteRes);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            SyncTripTraceLog.i("RouteSelectView doViewCollapsedAnimation onAnimationStart...");
                            super.onAnimationStart(animation);
                            if (tabContainerView != null) {
                                tabContainerView.onDoViewCollapsedAnimationStart(RouteSelectView.this, previousRouteSelectViewType);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            SyncTripTraceLog.i("RouteSelectView doViewCollapsedAnimation onAnimationCancel...");
                            super.onAnimationCancel(animation);
                            resetViewState();
                            if (currentOrderRouteRes != null) {
                                updateRoutesData(currentOrderRouteRes);
                            }
                        }
                    });

                    if (listener != null) {
                        // The host hears the collapse heights, with false meaning the card is
                        // closing, just before the animator starts.
                        listener.onSelectRouteAnimationChanged(false, collapsedHeight, defaultHeight);
                    }

                    valueAnimator.start();
                }
                // If a held response was restored above, this tracks that response.
                SyncTripOmegaUtil.map_mp_rp_proc_routelabel_default_sw(currentOrderRouteRes);
            } else if (RouteSelectViewType.EXPANDED == nextRouteSelectViewType) { // 展开状态
                // 6s Loading
                handler.postDelayed(loadingTimeoutRunnable, 6 * 1000);
                if (listener != null) {
                    listener.onSelectRouteTypeChanged(RouteSelectViewType.EXPANDED, isSelectRouteViewClick, isSelectRouteViewTimeOver);
                }
                // loading
                showLoading(true);
                // disable确定改路按钮
                btnContainerView.setSureBtnEnable(false);
                // 重新设置视图布局需要计算高度
                setSelectRouteViewTypeLayout(RouteSelectViewType.EXPANDED);
                calculateHeight(RouteSelectViewType.EXPANDED);

                // In the default mode the card animates itself: the labels animate toward expanded
                // while the height grows from the collapsed value.
                labelContainerView.doViewLabelContainerAnimationToExpanded();
                animateHeight(RouteSelectViewType.EXPANDED);
                // Preference弹窗检查是否需要展示
                updatePreferenceTip();
            } else if (RouteSelectViewType.RECOMMEND == nextRouteSelectViewType) {
                if (listener != null) {
                    listener.onSelectRouteTypeChanged(RouteSelectViewType.RECOMMEND, isSelectRouteViewClick, isSelectRouteViewTimeOver);
                }
                // 直接显示
                showLoading(false);
                // 直接显示推荐
                labelContainerView.setSelectRouteViewType(RouteSelectViewType.RECOMMEND);
                // 背景
                backContainer.setBackground(getContext().getResources().getDrawable(R.drawable.route_select_card_back));
                // 重新设置视图布局需要计算高度
                setSelectRouteViewTypeLayout(RouteSelectViewType.RECOMMEND);
                calculateHeight(RouteSelectViewType.RECOMMEND);
                refreshTimerAndMoreRoute();
                // Grows the card from the collapsed height to the freshly measured recommend
                // height.
                animateHeight(RouteSelectViewType.RECOMMEND);
                // Preference弹窗检查是否需要展示
                updatePreferenceTip();

                SyncTripOmegaUtil.map_mp_rp_proc_routelabel_expansion_sw(currentOrderRouteRes);
            }
        }
    }

    /**
     * The tip is shown only when RCRecordUtil reports a first show and the entrance is visible.
     * The show is then recorded, so later calls hide the tip instead.
     */
    public final void updatePreferenceTip() {
        // 初始化过程中不进行显示偏好弹窗
        if (isInitializing) {
            return;
        }
        // 判断Tip是否首次展示
        boolean isFirstShow = RCRecordUtil.checkPreferenceTipViewFistShow(getContext());
        if (isFirstShow && preferenceEntranceView.getVisibility() == VISIBLE) {
            preferenceTipView.setVisibility(VISIBLE);
            // 标记Tip已经展示过
            RCRecordUtil.markPreferenceTipAsShown(getContext());
        } else { // 否则确保TipView是隐藏的
            preferenceTipView.setVisibility(GONE);
        }
    }

    public final void trackRouteExplainShow(final long routeId, @Nullable BannerInfo bannerInfo) {
        // The id is recorded before the scene check. A route whose first banner is null or has
        // sceneType 0 is therefore never reported later, even if its banner changes.
        if (!trackedRouteIds.contains(routeId)) {
            trackedRouteIds.add(routeId);
            int sceneType = 0;
            if (bannerInfo != null && bannerInfo.sceneType != null) {
                sceneType = bannerInfo.sceneType;
            }
            if (sceneType != 0) {
                RCOmegaUtil.trackRouteSelectExplainShowEvent(sceneType, routeId, currentOrderRouteRes == null ? "" : currentOrderRouteRes.orderId);
            }
        }
    }

    // 重置默认数据状态
    public final void resetViewState() {
        // The reset layout is EXPANDED in show/hide mode and COLLAPSED in the default mode; either
        // way its height is measured again. selectRouteViewType itself is left unchanged, and the
        // highlight returns to curRouteId.
        if (timerHelper != null) {
            timerHelper.stop();
        }
        if (listener != null && listener.isSupportShowHideMode()) {
            // 展开状态
            labelContainerView.setSelectRouteViewType(RouteSelectViewType.EXPANDED);
            setSelectRouteViewTypeLayout(RouteSelectViewType.EXPANDED);
            calculateHeight(RouteSelectViewType.EXPANDED);
        } else {
            labelContainerView.setSelectRouteViewType(RouteSelectViewType.COLLAPSED);
            //无背景
            backContainer.setBackgroundColor(0);
            setSelectRouteViewTypeLayout(RouteSelectViewType.COLLAPSED);
            calculateHeight(RouteSelectViewType.COLLAPSED);
        }
        setSelectRouteId(curRouteId);
    }

    public final void updateRoutesData(final MapPassengeOrderRouteResV2 orderRouteResV2) {
        // orderRouteResV2 must be non-null. The method clears loading, takes the response's
        // curRouteId and pushes the data to each child. The banner is looked up in
        // currentOrderRouteRes, not in the argument, so callers assign that field first when the
        // banner must match. Confirm is enabled only if the highlight differs from the new
        // curRouteId.
        showLoading(false);
        curRouteId = orderRouteResV2.curRouteId;
        labelContainerView.updateRoutesData(orderRouteResV2);
        updateBannerInfo(curRouteId);
        tabContainerView.updateRoutesData(orderRouteResV2);
        tipContainerView.updateRoutesData(orderRouteResV2);
        btnContainerView.setSureBtnEnable(curRouteId != selectedRouteId);
    }

    public final void updateBannerInfo(long bannerRouteId) {
        // 寻找对应的routeDetail
        RouteDetail routeDetail = null;
        // Linear search for the route id. If there is no data or no match, null is passed and the
        // explain view gets an empty banner.
        if (currentOrderRouteRes != null && currentOrderRouteRes.RouteDetailList != null
                && !currentOrderRouteRes.RouteDetailList.isEmpty()) {
            for (RouteDetail detail : currentOrderRouteRes.RouteDetailList) {
                if (detail != null && bannerRouteId == detail.routeId) {
                    routeDetail = detail;
                    break;
                }
            }
        }

        BannerInfo bannerInfo = routeDetail != null ? routeDetail.bannerInfo : null;
        topExplainView.updateViewWithData(bannerInfo);
        // 展示到topExplainView需要打点
        if (isVisibleAggregated && getVisibility() == VISIBLE) {
            trackRouteExplainShow(selectedRouteId, bannerInfo);
        }
    }

    /**
     * 初始化RouteSelectView视图
     */
    public void initRouteSelectView(boolean isFromSetVisibility) {
        // In show/hide mode, calls from a visibility change reset the card only the first time;
        // every other call always resets. The layout field is forced to COLLAPSED without
        // animating, and the host is told with click false and time-over true.
        if (isFromSetVisibility && listener != null && listener.isSupportShowHideMode()) {
            if (hasInitRouteSelectView) {
                return;
            }
            hasInitRouteSelectView = true;
        }
        selectRouteViewType = RouteSelectViewType.COLLAPSED;
        resetViewState();
        // 回调
        if (listener != null) {
            listener.onSelectRouteTypeChanged(RouteSelectViewType.COLLAPSED, false, true);
        }
    }

    /**
     * 是否显示展开卡片
     */
    public boolean isSelectRouteViewExpandedAndRecommend() {
        return selectRouteViewType == RouteSelectViewType.EXPANDED || selectRouteViewType == RouteSelectViewType.RECOMMEND;
    }

    public void onDestroy() {
        // Drops the pending loading timeout and stops the timer. Clearing the tracked ids lets
        // banner exposure be reported again if this instance is reused.
        handler.removeCallbacksAndMessages(null);
        stopTimer();
        if (!trackedRouteIds.isEmpty()) {
            trackedRouteIds.clear();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean visible) {
        // The flag is stored for updateBannerInfo. On becoming visible, the banner of the
        // highlighted route is looked up in currentOrderRouteRes and tracked, with null when no
        // route matches.
        super.onVisibilityAggregated(visible);
        isVisibleAggregated = visible;
        if (visible && getVisibility() == VISIBLE) {
            BannerInfo bannerInfo = null;
            if (currentOrderRouteRes != null && currentOrderRouteRes.RouteDetailList != null
                    && !currentOrderRouteRes.RouteDetailList.isEmpty()) {
                RouteDetail routeDetail = null;
                for (RouteDetail detail : currentOrderRouteRes.RouteDetailList) {
                    if (detail != null && selectedRouteId == detail.routeId) {
                        routeDetail = detail;
                        bannerInfo = routeDetail.bannerInfo;
                        break;
                    }
                }
            }
            trackRouteExplainShow(selectedRouteId, bannerInfo);
        }
    }

    public void resumeTimer() {
        // Does nothing until the constructor has created the timer.
        if (timerHelper != null) {
            timerHelper.resume();
        }
    }

    /**
     * 设置选择路线Id 同时收起布局
     */
    public void setChangeRouteIdAndCollapsed(long selectedId) {
        // curRouteId is set first, so the collapse keeps this route highlighted. The host is told
        // the collapse came with click false and time-over true.
        this.curRouteId = selectedId;
        setSelectRouteViewType(RouteSelectViewType.COLLAPSED, false, true);
    }

    /**
     * 设置不显示更多路况入口
     */
    public void setHideMoreRouteEntrance(boolean hide) {
        labelContainerView.setHideMoreRouteEntrance(hide);
    }

    /**
     * 监听
     */
    public void setOnSelectRouteViewListener(OnSelectRouteViewListener listener) {
        this.listener = listener;
    }

    /**
     * 路线偏好选择监听
     *
     * @param listener 偏好选择监听器，当用户选择偏好时触发
     */
    public void setPreferenceSelectListener(RoutePreferenceDialog.OnPreferSelectListener listener) {
        // The given listener is wrapped: a choice first collapses the card without the click flag,
        // then is passed on. The argument is called without a null check, so it must be non-null.
        preferenceEntranceView.setPreferenceSelectListener(new RoutePreferenceDialog.OnPreferSelectListener() {
            @Override
            public void onPreferSelect(int status, String preferName) {
                setSelectRouteViewType(RouteSelectViewType.COLLAPSED, false, false);
                listener.onPreferSelect(status, preferName);
            }
        });
    }

    /**
     * 设置路线偏好提示信息
     *
     * @param routePreferPrompt 偏好提示数据对象，包含提示文本等信息
     */
    public void setRoutePreferencePrompt(RoutePreferPrompt routePreferPrompt) {
        // A null prompt is ignored, leaving whatever prompt the entrance already has.
        if (routePreferPrompt != null) {
            preferenceEntranceView.setRoutePreferPrompt(routePreferPrompt);
        }
    }

    /**
     * 设置选择路线数据
     */
    public void setRouteSelectData(MapPassengeOrderRouteResV2 orderRouteResV2, boolean isRouteChanged) {
        // A null response or an empty route list is ignored entirely, and the card keeps what it
        // shows.
        if (orderRouteResV2 == null || CollectionUtil.isEmpty(orderRouteResV2.RouteDetailList)) {
            SyncTripTraceLog.i("RouteSelectView setRouteSelectData res is null or RouteDetailList isEmpty return!");
            return;
        }

        // Runs only while the entrance is visible. A prompt with both promptText and
        // updateEntryText non-empty installs the prompt and tracking params; anything else hides
        // the entrance and tip. Once hidden here, later responses skip this block until something,
        // such as the EXPANDED layout, shows the entrance again.
        if (preferenceEntranceView.getVisibility() == VISIBLE) {
            // 优先处理Prompt（文本+按钮）
            if (orderRouteResV2.routePreferPrompt != null &&
                    !TextUtils.isEmpty(orderRouteResV2.routePreferPrompt.promptText) &&
                    !TextUtils.isEmpty(orderRouteResV2.routePreferPrompt.updateEntryText)) {
                setRoutePreferencePrompt(orderRouteResV2.routePreferPrompt);
                // 设置埋点信息
                RoutePreferenceDialog.PreferenceDialogTrackParam trackParam = new RoutePreferenceDialog.PreferenceDialogTrackParam();
                trackParam.pid = userId;
                trackParam.orderId = orderRouteResV2.orderId;
                trackParam.routeId = orderRouteResV2.curRouteId;
                trackParam.stage = "trip";
                preferenceEntranceView.setTrackParam(trackParam);
            } else {
                // 隐藏控件（Prompt无效）
                preferenceEntranceView.setVisibility(GONE);
                preferenceTipView.setVisibility(GONE);
            }
        }

        // 第一次绘制时打点
        if (isFirstRouteData) {
            isFirstRouteData = false;
            SyncTripOmegaUtil.map_mp_rp_proc_routelabel_default_sw(orderRouteResV2);
        }

        // 如果数据发生发生变化，弹出提示
        if (isRouteChanged && selectRouteViewType == RouteSelectViewType.EXPANDED) {
            // A route change while the card is expanded closes it. The toast is tracked with the
            // previously shown order id, because currentOrderRouteRes is replaced only afterwards.
            // The new response becomes both held and current, so the default-mode collapse draws
            // it when the animation finishes.
            SyncTripTraceLog.i("RouteSelectView setRouteSelectData isRouteChanged and mRouteSelectViewType = EXPANDED res: " + orderRouteResV2);
            String route_change_text = getContext().getString(R.string.route_select_card_route_change_close);
            if (!TextUtils.isEmpty(route_change_text)) {
                // Toast
                DidiSyncTrackV2.trackToastSw(currentOrderRouteRes != null ? currentOrderRouteRes.orderId : "", route_change_text);
                ToastHelper.showShortInfo(getContext(), route_change_text);
            }
            // 数据
            expandedOrderRouteRes = orderRouteResV2;
            currentOrderRouteRes = orderRouteResV2;
            // 默认页面
            setSelectRouteViewCollapsed();
            return;
        }

        // 如果数据发生发生变化，弹出提示
        if (isRouteChanged && selectRouteViewType == RouteSelectViewType.RECOMMEND) {
            // Same close-on-change handling for RECOMMEND, using the recommend holding field.
            SyncTripTraceLog.i("RouteSelectView setRouteSelectData isRouteChanged and mRouteSelectViewType = RECOMMEND res: " + orderRouteResV2);
            String route_change_text = getContext().getString(R.string.route_select_card_route_change_close);
            if (!TextUtils.isEmpty(route_change_text)) {
                // Toast
                DidiSyncTrackV2.trackToastSw(currentOrderRouteRes != null ? currentOrderRouteRes.orderId : "", route_change_text);
                ToastHelper.showShortInfo(getContext(), route_change_text);
            }
            // 数据
            recommendOrderRouteRes = orderRouteResV2;
            currentOrderRouteRes = orderRouteResV2;
            // 默认页面
            setSelectRouteViewCollapsed();
            return;
        }

        // 是否显示推荐样式 (如果开启展示推荐的能力)
        if (selectRouteViewType == RouteSelectViewType.COLLAPSED) {
            // The boxed flag is null-checked before unboxing, and the host must support the
            // recommend card. The data is rendered first, then the layout switches, so RECOMMEND
            // opens on the new content.
            if (orderRouteResV2.highlyRecommended != null && orderRouteResV2.highlyRecommended && listener != null && listener.isSupportRecommendCard()) {
                SyncTripTraceLog.i("RouteSelectView setRouteSelectData highlyRecommended true...");
                currentOrderRouteRes = orderRouteResV2;
                updateRoutesData(orderRouteResV2);
                setSelectRouteViewType(RouteSelectViewType.RECOMMEND, false, false);
                return;
            }
        }

        // 是否展开如果当前是展开状态，根据needPrice属性展示loading和数据
        if (isSelectRouteViewExpandedAndRecommend()) {
            // While the card is open, each response is held for the collapse. Only EXPANDED with
            // needPrice true also renders it at once, which ends loading and cancels the timeout.
            // In RECOMMEND, needPrice changes nothing here.
            SyncTripTraceLog.i("RouteSelectView setRouteSelectData needPrice: " + orderRouteResV2.needPrice);
            if (orderRouteResV2.needPrice != null && orderRouteResV2.needPrice) {
                // 如果当前是展开的状态，先移除
                if (selectRouteViewType == RouteSelectViewType.EXPANDED) {
                    // Removes every pending message; in this class that is only the loading
                    // timeout.
                    handler.removeCallbacksAndMessages(null);
                    SyncTripTraceLog.i("RouteSelectView setRouteSelectData EXPANDED resData: " + orderRouteResV2);
                    refreshTimerAndMoreRoute();
                    // Renders without replacing currentOrderRouteRes, so the banner lookup inside
                    // still searches the response that was current before.
                    updateRoutesData(orderRouteResV2);
                    // 打点
                    SyncTripOmegaUtil.map_mp_rp_proc_routelabel_expansion_sw(orderRouteResV2);
                }
            }

            if (selectRouteViewType == RouteSelectViewType.RECOMMEND) {
                recommendOrderRouteRes = orderRouteResV2;
            }

            if (selectRouteViewType == RouteSelectViewType.EXPANDED) {
                expandedOrderRouteRes = orderRouteResV2;
            }
        } else {
            // 刷新数据
            currentOrderRouteRes = orderRouteResV2;
            // In COLLAPSED the highlight is reset to the response's current route before
            // rendering, so updateRoutesData disables confirm.
            selectedRouteId = orderRouteResV2.curRouteId;
            updateRoutesData(orderRouteResV2);
        }
    }

    /**
     * 设置选中的路线id
     */
    public void setSelectRouteId(final long routeId) {
        // A real change restarts the timer in open layouts before the new id is stored. Confirm is
        // then enabled only when the id differs from curRouteId: with curRouteId 3, tapping route
        // 5 enables it and tapping 3 disables it. Labels, banner and tabs follow the new id.
        if (selectedRouteId != routeId) {
            refreshTimerAndMoreRoute();
        }
        selectedRouteId = routeId;
        btnContainerView.setSureBtnEnable(curRouteId != routeId);
        labelContainerView.updateSelectedItem(routeId);
        updateBannerInfo(routeId);
        tabContainerView.updateSelectedItem(routeId);
    }

    public void setSelectRouteViewCollapsed() {
        setSelectRouteViewType(RouteSelectViewType.COLLAPSED, false, false);
    }

    public void setSelectRouteViewExpanded() {
        setSelectRouteViewType(RouteSelectViewType.EXPANDED, false, false);
    }

    public void setToken(String token) {
        preferenceEntranceView.setParamsInfo(token);
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void showLoading(boolean isShowLoading) {
        // The flag is mirrored to tabs and tips, and the more-route click handler reads it.
        this.isShowLoading = isShowLoading;
        tabContainerView.showLoading(isShowLoading);
        tipContainerView.showLoading(isShowLoading);
    }

    public void stopTimer() {
        if (timerHelper != null) {
            timerHelper.stop();
        }
    }

    public interface OnSelectRouteViewListener {

        /**
         * Duration in milliseconds for both self-run height animations.
         */
        long getRouteSelectViewAnimationDuration();

        /**
         * Sent just before a self-run height animation starts, with its start and end heights in
         * pixels. The flag is true when opening and false when collapsing.
         */
        void onSelectRouteAnimationChanged(boolean isShowLoading, int start, int end);

        /**
         * Show/hide mode only: asks the host to scale the card open (true) or closed (false). The
         * callback is null for RECOMMEND.
         */
        void onSelectRouteAnimationScaled(boolean isShowLoading, IRouteSelectAnimationListener selectRouteViewTypeChangeListener);

        /**
         * Reported on each real layout change and by initRouteSelectView, which always reports
         * COLLAPSED with click false and time-over true.
         */
        void onSelectRouteTypeChanged(RouteSelectViewType routeSelectViewType, boolean isSelectRouteViewClick, boolean isSelectRouteViewTimeOver);

        /**
         * Sent when a label, the label container or a tab changes the highlight.
         */
        void onChangeSelectRoute(long routeId);

        /**
         * Sent by confirm when re-confirm is not supported, just before the card collapses.
         */
        void onConfirmSelectRoute(long routeId);

        void showReConfirmPriceCard(long routeId);

        /**
         * Receives the highlighted route and a copy of the current response's route list.
         */
        void showReConfirmPriceCard(long routeId, List<RouteDetail> routeDetails);

        /**
         * Sent by the more-route entry unless loading is showing.
         */
        void gotoOnTripSelectRoutePage();

        /**
         * Chooses which branch setSelectRouteViewType takes, and which layout resetViewState
         * applies.
         */
        boolean isSupportShowHideMode();

        /**
         * Required, with the response's highlyRecommended flag, before a collapsed card switches
         * to RECOMMEND.
         */
        boolean isSupportRecommendCard();

        /**
         * Decides whether confirm opens the re-confirm card or switches routes at once.
         */
        boolean isSupportReConfirmPriceCard();

    }
}
