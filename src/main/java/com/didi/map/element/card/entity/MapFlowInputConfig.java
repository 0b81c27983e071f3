/*
 * Carries the settings handed to the map flow card: a card type, an entrance type string, a
 * close-button flag and a flow-control callback. The constructor sets only the entrance type and
 * callback, so cardType stays 0 and hideCloseButton stays false until their setters are called.
 */
package com.didi.map.element.card.entity;

import androidx.annotation.NonNull;

public class MapFlowInputConfig {

    /**
     * 卡片类型
     */
    public int cardType;
    /**
     * 业务方入口类型
     */
    public String entranceType;

    /**
     * 是否隐藏关闭按钮
     */
    public boolean hideCloseButton = false;

    /**
     * 流程控制回调
     */
    public MapFlowControllCallback mapFlowControllCallback;

    public MapFlowInputConfig(@NonNull String entranceType, @NonNull MapFlowControllCallback mapFlowControllCallback){
        this.entranceType = entranceType;
        this.mapFlowControllCallback = mapFlowControllCallback;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEntranceType() {
        return entranceType;
    }

    public MapFlowControllCallback getMapFlowControllCallback() {
        return mapFlowControllCallback;
    }

    public boolean isHideCloseButton() {
        return hideCloseButton;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setEntranceType(String entranceType) {
        this.entranceType = entranceType;
    }

    public void setHideCloseButton(boolean hideCloseButton) {
        this.hideCloseButton = hideCloseButton;
    }

    public void setMapFlowControllCallback(MapFlowControllCallback mapFlowControllCallback) {
        this.mapFlowControllCallback = mapFlowControllCallback;
    }
}
