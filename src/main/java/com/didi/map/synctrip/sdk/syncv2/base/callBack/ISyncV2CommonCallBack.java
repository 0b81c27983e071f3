package com.didi.map.synctrip.sdk.syncv2.base.callBack;

import com.didi.map.synctrip.sdk.syncv2.base.IXPanelDownCompleteListener;
import com.didi.map.synctrip.sdk.syncv2.base.SyncMultiEntranceType;

/**
 * @Description 同行人Sdk2.0 中的一些callback
 */
public interface ISyncV2CommonCallBack {

    /**
     * 通知Driver支持的同行人客态类型
     * @param supportSelect  包括两类：[同行(老样式),同行人(新card)] 或者 [同行人(老样式)]
     */
    void notifyDriverIsSupportSyncV2(SyncMultiEntranceType supportSelect);

    /**
     * 拖拽时等高插值动画进行时通知业务方的回调方法
     *
     * @param height                      最新高度
     * @param iXPanelDownCompleteListener xpanel中插值动画的监听器
     */
    default void onChangeXpanelHeight(int height, IXPanelDownCompleteListener iXPanelDownCompleteListener) {}

    /**
     * 同行页面及其下的ViewModel执行完成之后，需要重置panel高度
     *
     * @param iXPanelDownCompleteListener xpanel中插值动画的监听器
     */
    default void onResetXpanelHeight(IXPanelDownCompleteListener iXPanelDownCompleteListener) {}

    /**
     * 获取业务方想要支持的最小拉起高度 （dp）
     */
    int getXpanelMinHeight();

    /**
     * dialog高度变化，单位:px
     */
    default void onDialogHeightChanged(int height) {}

    /**
     * xpanel上walkline的位置上报
     */
    default void onWalkLineChanged(int start, int dest) {}

    /**
     * 更改浮层的状态
     *
     * @param type   显示的类型
     * @param isShow 是否展示
     */
    default void onChangeXpanelState(int type, boolean isShow) {}
}
