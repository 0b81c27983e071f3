package com.zenvinia.onecar.lorretro.template.onservice;

/**
 * Adds refresh hooks for three further on-service components on top of IOnServiceView.
 */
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
}
