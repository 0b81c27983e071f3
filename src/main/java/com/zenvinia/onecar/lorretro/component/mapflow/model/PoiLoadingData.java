/*
 * Holds a title and a message for a POI loading state; both fields are public and start as null.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.model;

/**
 * Poi数据加载相关
 */

public class PoiLoadingData {

    public String loadingTitle;
    public String loadingMessage;
}
