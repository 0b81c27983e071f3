/*
 * Result holder for the POI and AR guide responses; both strings start empty rather than null.
 */
package com.didi.map.businessview.sdk.biz.arnavi;

/**
 * 一句话描述该类的作用：请求POI详情时的出参
 */
public class PoiARGuideInfos {
    public String poiGuideRes = "";
    public String arGuideRes = "";
}
