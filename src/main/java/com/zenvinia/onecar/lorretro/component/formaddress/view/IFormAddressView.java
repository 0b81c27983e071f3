package com.zenvinia.onecar.lorretro.component.formaddress.view;

import android.graphics.Rect;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * View contract for the form address card, driven by the form address presenter.
 */
public interface IFormAddressView extends IView {
    /**
     * 地址点击及位置上报回调
     */
    interface FormAddressCallBack {
        void onStartAddressClick();
        void onEndAddressClick();
        void onLocationReady(Rect rect);
    }
    /**
     * The callback may be replaced at any time. While it is null, clicks and location reports are
     * dropped.
     */
    void setCallBack(FormAddressCallBack callBack);

    /**
     * 延迟一段时间上报位置
     */
    void scheduleReportLocation();

    /**
     * 设置卡片背景
     * 多卡片时使用底部圆角背景，否则使用白色圆角背景
     *
     * @param isBottomCorner 是否使用底部圆角背景
     */
    void setBottomCornerBackground(boolean isBottomCorner);

    /**
     * 设置出发地，附带“上车”两个字，样式固定，颜色固定
     */
    void setStartAddressDefault(String startAddress);

    /**
     * 正在加载地址
     */
    void showStartAddressLoading();

    /**
     * 修改出发地文案
     * @param startAddress
     * @param color
     */
    void setStartAddressWithColor(String startAddress, int color);

    /**
     * 设置气泡内容
     * @param bubbleText 气泡文案
     * @param bubbleIcon 气泡图标
     */
    void setBubble(String bubbleText, String bubbleIcon);

    /**
     * 设置目的地
     *
     * @param endAddress 目的地
     */
    void setEndAddress(String endAddress);
    /**
     * 设置是否显示目的地气泡
     *
     * @param visible true:显示，false不显示
     */
    void setEndBubbleVisible(boolean visible);

    /**
     * 更新出发地第二行文案，隐藏第二行请传空
     *
     * @param startAddressSecond
     */
    void setStartAddressSecond(String startAddressSecond);

    /**
     * Shows the home page's diversion tabs above the addresses (hidden with fewer than two tabs);
     * a picked tab goes to onTabClick.
     */
    default void setDiversionTabData(List<KfHomeDiversionTabData> tabList,
                                     Function2<KfHomeDiversionTabData, Integer, Unit> onTabClick) {
    }
}
