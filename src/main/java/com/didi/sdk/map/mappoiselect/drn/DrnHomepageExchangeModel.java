/*
 * A serializable value passed between the homepage and the departure flow. It holds a start point,
 * request source type, entry source, overseas flag, city, whether the user set the point, and a
 * reverse-lookup station result with its time. @Keep stops code shrinking from stripping or
 * renaming the class.
 */
package com.didi.sdk.map.mappoiselect.drn;

import androidx.annotation.Keep;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.Serializable;

@Keep
public class DrnHomepageExchangeModel implements Serializable {
    public RpcPoi startPoi;//发单参数 startPoi
    public String request_source_type;  //发起来源

    public int resource; //进入上车点来源
    public boolean resourceIsOversea;

    public RpcCity city;

    public boolean isUserSetPoi = false;
    public ReverseStationsInfo reverseStationsInfo;
    /**
     * Stays -1 unless the seven-argument constructor or a direct write sets it; every other
     * constructor leaves it at -1.
     */
    public long reversePoiTime = -1;
    public boolean isSupportExtendStartInfo = false;

    public DrnHomepageExchangeModel() {
    }

    public DrnHomepageExchangeModel(boolean isSupportExtendStartInfo) {
        this.isSupportExtendStartInfo = isSupportExtendStartInfo;
    }

    /**
     * Each constructor sets only its own subset of fields; the rest keep their defaults, so this
     * one leaves city null and reversePoiTime at -1.
     */
    public DrnHomepageExchangeModel(RpcPoi startPoi, String type, int resource, boolean resourceIsOversea) {
        this.startPoi = startPoi;
        this.request_source_type = type;
        this.resource = resource;
        this.resourceIsOversea = resourceIsOversea;
    }

    public DrnHomepageExchangeModel(RpcCity city, int resource, boolean resourceIsOversea) {
        this.city = city;
        this.resource = resource;
        this.resourceIsOversea = resourceIsOversea;
    }

    public DrnHomepageExchangeModel(RpcPoi startPoi, String type, int resource, boolean resourceIsOversea, long reversePoiTime, ReverseStationsInfo reverseStationsInfo, boolean isUserSetPoi) {
        this.startPoi = startPoi;
        this.request_source_type = type;
        this.resource = resource;
        this.resourceIsOversea = resourceIsOversea;
        this.reversePoiTime = reversePoiTime;
        this.reverseStationsInfo = reverseStationsInfo;
        this.isUserSetPoi = isUserSetPoi;
    }
}
