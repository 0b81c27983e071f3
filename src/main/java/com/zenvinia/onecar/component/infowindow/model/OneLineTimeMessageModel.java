package com.zenvinia.onecar.component.infowindow.model;

/**
 * 单行时间气泡: a black first part and an orange second part on one line.
 */
public class OneLineTimeMessageModel extends CommonInfoWindowModel {
    private String firstText;
    private String secondText;
    private boolean arrowVisible;

    public final String getFirstText() {
        return firstText;
    }

    public final String getSecondText() {
        return secondText;
    }

    public final boolean isArrowVisible() {
        return arrowVisible;
    }
}
