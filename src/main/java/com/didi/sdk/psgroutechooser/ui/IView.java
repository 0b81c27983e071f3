/*
 * Declares what a route choosing page offers to the code that drives it: clearing the page,
 * applying window insets, highlighting a tab by tag, and showing or hiding tips, loading and
 * failure states. It also covers enabling the page and the select button, filling route details
 * from a PsgMultiRouteResponse, showing car and order details, and registering a route preference
 * listener. It has no default methods, so all state and call order belong to the implementing
 * class.
 */
package com.didi.sdk.psgroutechooser.ui;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.widget.ITabItem;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;

public interface IView {

    void clearPage();

    /**
     * Insets arrive in left, top, right, bottom order.
     */
    void setWindowInsets(int left, int top, int right, int bottom);

    void updateCurrentSelectedTabItem(String tag);

    void setTipContent(String tipContent);

    void hideScenePromptView();

    void modifyMapBestView(boolean isShow);

    void setEnableSelectRouteBtn(boolean enable);

    void showFailedTipView();

    void hideFailedTipView();

    boolean isUserClickTab();

    void showPreferenceTipView();

    void showLoadingView();

    void hideLoadingView();

    int getBottomPadding();

    void showScreenLoading();

    void hideScreenLoading();

    void setPageEnable(boolean enable);

    void showUserStudyTips();

    void hideUserStudyTips();

    void setParamsInfo(ChooseRouteParams params);

    ITabItem getCurrentHighLightItem();

    void setVisibilityOfRefreshBtn(int visibility);

    /**
     * 更新路线显示信息
     */
    void updateRoutesInfoView(PsgMultiRouteResponse response);

    void setCarColorAndBrand(String carColorAndBrand);

    void setCarCard(String carCard);

    void setOrderEtaEda(int leftDis, int eda);

    void setOrderStateInfo(String stateInfo);

    /**
     * 设置路线偏好回调
     */
    void setPreferListener(RoutePreferenceDialog.OnPreferSelectListener listener);

    void onDestroy();
}
