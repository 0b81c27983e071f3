/*
 * Shows the passenger's route choices in a header that switches between collapsed, expanded and
 * recommend styles. updateRoutesData stores the server response and restyles for the current view
 * type. It then picks one ETA font size for all labels, fills up to three LabelItemView slots from
 * the first three routes, and marks the current route as selected. Tapping a label forwards to the
 * caller's listener and then reselects by route id, which also updates the title text and icon.
 * refreshByViewType reads selectViewType and routeResponse, so both must be set before it runs.
 * The expand animation fades the labels out and then switches the type to EXPANDED.
 */
package com.didi.map.synctrip.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;

import com.didi.map.synctrip.sdk.utils.ApolloUtil;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;

public class LabelContainerView extends LinearLayout {

    public LinearLayout routeLabelContainer = null;
    public TextView routeContentContainer = null;
    public LinearLayout moreRouteContainer = null;

    public LinearLayout selectRouteTitleLayout = null;
    public View routeSelectPlaceView = null;
    public ImageView selectRouteIcon = null;
    public TextView selectRouteText = null;

    /**
     * Three fixed label slots, filled in list order from the first routes; setEtaLabelVisible
     * assigns details only to the slots it makes visible.
     */
    public LabelItemView currentEtaLabel = null;
    public LabelItemView currentEtaLabel2 = null;
    public LabelItemView currentEtaLabel3 = null;
    public View currentEtaDivider1 = null;
    public View currentEtaDivider2 = null;

    /**
     * Last response passed to updateRoutesData, stored even when null or empty; refreshByViewType
     * and updateSelectedItem read it later.
     */
    public MapPassengeOrderRouteResV2 routeResponse;

    // 默认收起路线选择
    public RouteSelectViewType selectViewType = RouteSelectViewType.COLLAPSED;

    public TextView moreRouteTv = null;
    public ImageView moreRouteImg = null;

    /**
     * When true, setMoreRouteVisible hides the more-routes entrance regardless of the view type or
     * the remote switch.
     */
    public boolean hideMoreRouteEntrance = false;

    public LabelContainerView(Context context) {
        this(context, null);
    }

    public LabelContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化布局
        LayoutInflater.from(getContext()).inflate(R.layout.route_select_label_container_view_trip, this);
        routeLabelContainer = findViewById(R.id.route_label_container);
        routeContentContainer = findViewById(R.id.route_content_container);
        moreRouteContainer = findViewById(R.id.route_more_route_container);
        selectRouteTitleLayout = findViewById(R.id.select_route_title_layout);
        routeSelectPlaceView = findViewById(R.id.route_select_place_view);
        selectRouteIcon = findViewById(R.id.select_route_icon);
        selectRouteText = findViewById(R.id.select_route_text);
        currentEtaLabel = findViewById(R.id.current_eta_label);
        currentEtaLabel2 = findViewById(R.id.current_eta_label2);
        currentEtaLabel3 = findViewById(R.id.current_eta_label3);
        currentEtaDivider1 = findViewById(R.id.current_eta_divider1);
        currentEtaDivider2 = findViewById(R.id.current_eta_divider2);
        moreRouteTv = findViewById(R.id.more_route_tv);
        moreRouteImg = findViewById(R.id.more_route_img);
    }

    /**
     * Installs the same logic on each of the three slots: the caller's listener, which may be
     * null, runs first, and then the tapped route becomes selected. A later call replaces these
     * wrappers.
     */
    public void setOnEtaLabelClickListener(final LabelItemView.OnEtaLabelClickListener clickListener) {
        currentEtaLabel.setOnEtaLabelClickListener(new LabelItemView.OnEtaLabelClickListener() {
            @Override
            public void onEtaLabelClick(LabelItemView item, RouteDetail detail) {
                if (clickListener != null) {
                    clickListener.onEtaLabelClick(item, detail);
                }

                // Selection follows the tapped slot's route id. A slot that has no detail yet
                // reports null and leaves the selection unchanged.
                if (detail != null) {
                    updateSelectedItem(detail.routeId);
                }
            }
        });
        currentEtaLabel2.setOnEtaLabelClickListener(new LabelItemView.OnEtaLabelClickListener() {
            @Override
            public void onEtaLabelClick(LabelItemView item, RouteDetail detail) {
                if (clickListener != null) {
                    clickListener.onEtaLabelClick(item, detail);
                }

                if (detail != null) {
                    updateSelectedItem(detail.routeId);
                }
            }
        });
        currentEtaLabel3.setOnEtaLabelClickListener(new LabelItemView.OnEtaLabelClickListener() {
            @Override
            public void onEtaLabelClick(LabelItemView item, RouteDetail detail) {
                if (clickListener != null) {
                    clickListener.onEtaLabelClick(item, detail);
                }

                if (detail != null) {
                    updateSelectedItem(detail.routeId);
                }
            }
        });
    }

    /**
     * The title bar and the placeholder area share one caller listener, each through its own
     * wrapper that tolerates null.
     */
    public void setLabelContainerOnClickListener(View.OnClickListener listener) {
        selectRouteTitleLayout.setOnClickListener(new TitleClickListener(listener));
        routeSelectPlaceView.setOnClickListener(new PlaceClickListener(listener));
    }

    /**
     * This only hides the entrance. Passing false does not show it again; that waits until
     * setMoreRouteVisible next runs.
     */
    public void setHideMoreRouteEntrance(boolean hideMoreRouteEntrance) {
        this.hideMoreRouteEntrance = hideMoreRouteEntrance;

        if (hideMoreRouteEntrance) {
            // 隐藏更多路线入口
            moreRouteContainer.setVisibility(GONE);
        }
    }

    /**
     * 标题栏状态改变，更多路线的展示状态控制下
     *
     * @param isExpand 开合状态
     */
    public void setMoreRouteVisible(boolean isExpand) {
        // The hide flag overrides every view type.
        if (hideMoreRouteEntrance) {
            moreRouteContainer.setVisibility(GONE);
            return;
        }

        // The entrance needs both the expanded state and the remote switch from ApolloUtil. Alpha
        // is restored here because the expand animation leaves the label row at 0.
        if (isExpand && ApolloUtil.isRouteSelectShowMoreRoute()) {
            routeLabelContainer.setAlpha(1.0f);
            moreRouteContainer.setVisibility(VISIBLE);
        } else {
            moreRouteContainer.setVisibility(GONE);
        }
    }

    /**
     * 数据更新
     *
     * @param response 服务器相应的路线对象
     */
    public void updateRoutesData(MapPassengeOrderRouteResV2 response) {
        // Stored before the empty check, so a null or empty response still reaches
        // refreshByViewType on later view-type changes.
        this.routeResponse = response;

        // For null or empty lists nothing is redrawn. Otherwise the order below matters:
        // refreshByViewType reads the stored response, and updateSelectedItem compares against the
        // details that setEtaLabelVisible has just put into the slots.
        if (response == null || CollectionUtil.isEmpty(response.RouteDetailList)) {
            return;
        }

        // 收敛态路线信息展示
        refreshByViewType();

        // 根据大小字重方式展示调整
        setEtaLabelFontMode(response);

        // 根据数量控制展示
        setEtaLabelVisible(response);

        // 选中当前路线
        updateSelectedItem(response.curRouteId);
    }

    /**
     * 更新选中Item
     *
     * @param routeId routeId
     */
    public void updateSelectedItem(Long routeId) {
        // A null id is ignored entirely; neither the slots nor the title change.
        if (null == routeId) {
            return;
        }

        // The slot checks below are independent. If two slots hold the id, the later one ends up
        // selected; if none matches, slot styling stays as it was. The title lookup scans the full
        // route list, so a route beyond the third can still set the title.
        RouteDetail routerDetail = null;
        long selectRouteId = routeId;

        // 根据路线id更新对应标签的选中态
        if (currentEtaLabel.getRouteDetail() != null && currentEtaLabel.getRouteDetail().routeId != null && currentEtaLabel.getRouteDetail().routeId.longValue() == routeId.longValue()) {
            currentEtaLabel.setSelect(true);
            currentEtaLabel2.setSelect(false);
            currentEtaLabel3.setSelect(false);
        }
        if (currentEtaLabel2.getRouteDetail() != null && currentEtaLabel2.getRouteDetail().routeId != null && currentEtaLabel2.getRouteDetail().routeId.longValue() == routeId.longValue()) {
            currentEtaLabel.setSelect(false);
            currentEtaLabel2.setSelect(true);
            currentEtaLabel3.setSelect(false);
        }
        if (currentEtaLabel3.getRouteDetail() != null && currentEtaLabel3.getRouteDetail().routeId != null && currentEtaLabel3.getRouteDetail().routeId.longValue() == routeId.longValue()) {
            currentEtaLabel.setSelect(false);
            currentEtaLabel2.setSelect(false);
            currentEtaLabel3.setSelect(true);
        }

        // 根据路线Id，查找对应路线
        if (routeResponse != null && routeResponse.RouteDetailList != null) {
            for (RouteDetail detail : routeResponse.RouteDetailList) {
                if (detail.routeId != null && selectRouteId == detail.routeId) {
                    routerDetail = detail;
                    break;
                }
            }
        }

        // 选中的标题信息更新
        if (routerDetail != null && routerDetail.cardTitle != null) {
            // 标题
            if (!TextUtils.isEmpty(routerDetail.cardTitle.title)) {
                // An empty title keeps the previous text rather than resetting to the default.
                selectRouteText.setText(routerDetail.cardTitle.title);
            }

            // 标题图标
            if (!TextUtils.isEmpty(routerDetail.cardTitle.titleIcon)) {
                // Glide loads the icon asynchronously with the application context. An empty icon
                // string keeps the current image.
                Glide.with(getContext().getApplicationContext()).load(routerDetail.cardTitle.titleIcon).into(selectRouteIcon);
            }
        } else {
            // Default icon and title are used when the id matches no route, or when the matched
            // route has no card title.
            selectRouteIcon.setImageResource(R.drawable.route_preference_choose_ic);
            // 标题
            selectRouteText.setText(R.string.route_select_route_title);
        }
    }

    /**
     * 设置路线推荐页显示类型
     *
     * @param viewType 显示类型
     */
    public void setSelectRouteViewType(RouteSelectViewType viewType) {
        // The type is stored before the refresh because refreshByViewType reads the field.
        this.selectViewType = viewType;

        refreshByViewType();
    }

    /**
     * 根据大小字重方式展示调整
     *
     * @param response 服务器数据
     */
    private void setEtaLabelFontMode(MapPassengeOrderRouteResV2 response) {
        if (response == null || CollectionUtil.isEmpty(response.RouteDetailList)) {
            return;
        }

        int routeCount = response.RouteDetailList.size();
        // 三条及以上路线且存在ETA超过99时采用小字号，否则采用大字号
        boolean useLargeFont = true;
        // Small font is used only when there are at least three routes and some ETA exceeds 99.
        // Example: ETAs 12, 105 and 30 give 12sp text and a 0dp divider top margin. Two routes
        // with ETAs 120 and 30 keep 16sp text and a 2dp margin.
        for (RouteDetail detail : response.RouteDetailList) {
            if (routeCount >= 3) {
                // 三条及以上路线的路线显示
                if (detail.eta > 99) {
                    useLargeFont = false;
                    break;
                }
            }
        }

        // All three slots get the same size, whether visible or not. setFontSize re-renders any
        // slot that already holds a detail.
        currentEtaLabel.setFontSize(useLargeFont);
        currentEtaLabel2.setFontSize(useLargeFont);
        currentEtaLabel3.setFontSize(useLargeFont);

        // 分隔符调整
        if (useLargeFont) {
            // Divider top margin follows the font: 2dp for large text and 0dp for small, with a
            // constant 6dp left margin. The params are changed only when they are LinearLayout
            // params.
            if (currentEtaDivider1.getLayoutParams() != null && currentEtaDivider1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentEtaDivider1.getLayoutParams();
                params.setMargins(CommonUtils.dip2px(getContext(), 6), CommonUtils.dip2px(getContext(), 2), 0, 0);
                currentEtaDivider1.setLayoutParams(params);
            }

            if (currentEtaDivider2.getLayoutParams() != null && currentEtaDivider2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentEtaDivider2.getLayoutParams();
                params.setMargins(CommonUtils.dip2px(getContext(), 6), CommonUtils.dip2px(getContext(), 2), 0, 0);
                currentEtaDivider2.setLayoutParams(params);
            }
        } else {
            if (currentEtaDivider1.getLayoutParams() != null && currentEtaDivider1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentEtaDivider1.getLayoutParams();
                params.setMargins(CommonUtils.dip2px(getContext(), 6), CommonUtils.dip2px(getContext(), 0), 0, 0);
                currentEtaDivider1.setLayoutParams(params);
            }

            if (currentEtaDivider2.getLayoutParams() != null && currentEtaDivider2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentEtaDivider2.getLayoutParams();
                params.setMargins(CommonUtils.dip2px(getContext(), 6), CommonUtils.dip2px(getContext(), 0), 0, 0);
                currentEtaDivider2.setLayoutParams(params);
            }
        }
    }

    /**
     * 根据数量控制展示
     *
     * @param response 服务器数据
     */
    private void setEtaLabelVisible(MapPassengeOrderRouteResV2 response) {
        if (response == null || CollectionUtil.isEmpty(response.RouteDetailList)) {
            return;
        }

        // Slots are filled from the start of the list, so routes after the third get no slot.
        // Dividers show only between visible slots.
        if (response.RouteDetailList.size() >= 3) {
            // 三条及以上路线的路线显示
            currentEtaLabel.setVisibility(VISIBLE);
            currentEtaLabel2.setVisibility(VISIBLE);
            currentEtaLabel3.setVisibility(VISIBLE);
            currentEtaDivider1.setVisibility(VISIBLE);
            currentEtaDivider2.setVisibility(VISIBLE);

            currentEtaLabel.setRouteDetail(response.RouteDetailList.get(0));
            currentEtaLabel2.setRouteDetail(response.RouteDetailList.get(1));
            currentEtaLabel3.setRouteDetail(response.RouteDetailList.get(2));
        } else if (response.RouteDetailList.size() >= 2) {
            // 两条路线的路线显示
            currentEtaLabel.setVisibility(VISIBLE);
            currentEtaLabel2.setVisibility(VISIBLE);
            currentEtaLabel3.setVisibility(GONE);
            currentEtaDivider1.setVisibility(VISIBLE);
            currentEtaDivider2.setVisibility(GONE);

            currentEtaLabel.setRouteDetail(response.RouteDetailList.get(0));
            currentEtaLabel2.setRouteDetail(response.RouteDetailList.get(1));
        } else if (response.RouteDetailList.size() >= 1) {
            // 一条路线的路线显示
            currentEtaLabel.setVisibility(VISIBLE);
            currentEtaLabel2.setVisibility(GONE);
            currentEtaLabel3.setVisibility(GONE);
            currentEtaDivider1.setVisibility(GONE);
            currentEtaDivider2.setVisibility(GONE);

            currentEtaLabel.setRouteDetail(response.RouteDetailList.get(0));
        } else {
            // 零条路线的路线显示，不展示路线图标
            currentEtaLabel.setVisibility(GONE);
            currentEtaLabel2.setVisibility(GONE);
            currentEtaLabel3.setVisibility(GONE);
            currentEtaDivider1.setVisibility(GONE);
            currentEtaDivider2.setVisibility(GONE);
        }
    }

    /**
     * 贴底和收起下，更新视图显示
     */
    public final void refreshByViewType() {
        // COLLAPSED shows the label row only for two or more routes. With zero or one route it
        // hides the row and shows the text summary instead.
        if (selectViewType == RouteSelectViewType.COLLAPSED) {
            // 收起样式
            if (routeResponse != null && !CollectionUtil.isEmpty(routeResponse.RouteDetailList) && routeResponse.RouteDetailList.size() > 1) {
                // Alpha is reset because the expand animation fades this row to 0.
                routeLabelContainer.setAlpha(1.0f);

                routeLabelContainer.setVisibility(VISIBLE);
                routeContentContainer.setVisibility(GONE);
                setMoreRouteVisible(false);
            } else {
                // 零条或1条路线，展示不同case下的文案
                routeLabelContainer.setVisibility(GONE);

                String locaLanguageID = LocaleCodeHolder.getInstance().getCurrentLang();

                // For en-US and ko-KR, this branch leaves the summary text's visibility unchanged.
                if (!"en-US".equals(locaLanguageID) && !"ko-KR".equals(locaLanguageID)) {
                    // 非(韩语和英语)展示"多条路线可选"
                    routeContentContainer.setVisibility(VISIBLE);
                }
                setMoreRouteVisible(false);
            }
        } else if (selectViewType == RouteSelectViewType.EXPANDED) {
            // 展开样式
            routeLabelContainer.setVisibility(GONE);
            // EXPANDED and RECOMMEND both hide the label row and the summary; they differ only in
            // whether the more-routes entrance may show.
            routeContentContainer.setVisibility(GONE);
            // 展开态，不显示"多条路线可选"
            setMoreRouteVisible(true);
        } else if (selectViewType == RouteSelectViewType.RECOMMEND) {
            // 推荐样式
            routeLabelContainer.setVisibility(GONE);
            routeContentContainer.setVisibility(GONE);
            setMoreRouteVisible(false);
        }
    }

    /**
     * 路线列表左侧样式从 收起 到 展开
     */
    public void doViewLabelContainerAnimationToExpanded() {
        // Fades the label row from 1 to 0 over 200 ms with linear timing. The view type keeps its
        // old value until the animation stops, so refreshes during the fade still use that old
        // type.
        ValueAnimator fromCollapsedViewAlphaAnimation = ValueAnimator.ofFloat(1.0f, 0.0f);
        fromCollapsedViewAlphaAnimation.setDuration(200L);
        fromCollapsedViewAlphaAnimation.setStartDelay(0L);
        fromCollapsedViewAlphaAnimation.setInterpolator(new LinearInterpolator());
        fromCollapsedViewAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator != null) {
                    // The animated value is the current alpha, taken from the float range above.
                    Float ratio = (Float) valueAnimator.getAnimatedValue();
                    routeLabelContainer.setAlpha(ratio);
                }
            }
        });
        fromCollapsedViewAlphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setSelectRouteViewType(RouteSelectViewType.EXPANDED);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Ending and cancelling both land in EXPANDED. On cancel, Android calls
                // onAnimationEnd after onAnimationCancel, so the refresh may run twice; this only
                // repeats the same visibility settings.
                setSelectRouteViewType(RouteSelectViewType.EXPANDED);
            }
        });
        fromCollapsedViewAlphaAnimation.start();
    }

    /**
     * 设置更多路线点击回调
     *
     * @param listener 更多路线监听
     */
    public void setMoreRouteClickListener(View.OnClickListener listener) {
        // Text and icon forward to one listener through separate wrappers that tolerate null.
        moreRouteTv.setOnClickListener(new MoreRouteTextClickListener(listener));
        moreRouteImg.setOnClickListener(new MoreRouteIconClickListener(listener));
    }
}
