/*
 * Extends the on-service view with hooks to refresh several components, add or remove a
 * better-departure card view, add a retain-passenger component, and place map resources at a given
 * position and size.
 */
package com.zenvinia.onecar.lorretro.template.onservice;

import android.view.View;

import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;

public interface IOnServiceViewV2 extends IOnServiceView {
    /**
     * 司乘情绪监测组件
     */
    void refreshOnServiceEmotionComp();
    /**
     * 盲盒组件
     */
    void refreshMysteryBoxComp();
    /**
     * 铜牌门店信息组件
     */
    void refreshBronzeDoorPage();

    /**
     * 更优上车点卡片
     */
    void addBetterDepartureCard(View betterDepartureView);

    void removeBetterDepartureCard(View betterDepartureView);

    /**
     * 地图上的运营资源
     */
    void addMapResource(LorreTroResExtendModel resModel, int left, int top, int width, int height);

    /**
     * Routes the inherited showMapResource to addMapResource, so implementers supply only
     * addMapResource.
     */
    @Override
    default void showMapResource(LorreTroResExtendModel resModel, int left, int top, int width, int height) {
        addMapResource(resModel, left, top, width, height);
    }

    /**
     * 挽留乘客组件
     */
    void addRetainPassenger();
}
