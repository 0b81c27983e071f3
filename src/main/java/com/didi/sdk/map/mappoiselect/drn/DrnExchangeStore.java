/*
 * Holds one shared homepage exchange model in a lazily created singleton. The volatile field and
 * the second null check inside the lock make concurrent first calls create a single instance.
 */
package com.didi.sdk.map.mappoiselect.drn;

import androidx.annotation.Nullable;

public class DrnExchangeStore {
    public volatile static DrnExchangeStore instance;
    public DrnHomepageExchangeModel homePoiModel;

    public static DrnExchangeStore getInstance() {
        if (instance == null) {
            synchronized (DrnExchangeStore.class) {
                if (instance == null) {
                    instance = new DrnExchangeStore();
                }
            }
        }
        return instance;
    }

    public DrnHomepageExchangeModel getHomePoiModel() {
        return homePoiModel;
    }

    /**
     * Accepts null, so getHomePoiModel may return null and readers must check for it.
     */
    public void setHomePoiModel(@Nullable DrnHomepageExchangeModel model) {
        this.homePoiModel = model;
    }
}
