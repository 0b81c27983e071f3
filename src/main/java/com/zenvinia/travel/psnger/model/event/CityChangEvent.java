/*
 * Event carrying the id of the newly chosen city, fixed at construction.
 */
package com.zenvinia.travel.psnger.model.event;

/**
 * 切换城市，用于通知刷新城市
 *
 */

public  class CityChangEvent {
    public final int cityId;

    public CityChangEvent(int cityId) {
        this.cityId = cityId;
    }
}
