/*
 * Keeps a single lazily created controller that owns the station card view and reports bubble text
 * and data readiness. The card view is created on first request and cleared by destroy.
 */
package com.didi.map.flow.station;

import android.content.Context;

import com.didi.map.flow.station.model.StationCardConfig;
import com.didi.map.flow.station.model.StationCardViewAndData;
import com.didi.map.flow.station.view.StationCardParentView;

/**
 * 机场接送站界面控制类
 */
public class MapStationCardController {

    private StationCardConfig config = null;
    private StationCardViewAndData viewAndData;
    private StationCardParentView cardView;
    private static MapStationCardController instance = null;

    private MapStationCardController() {
        viewAndData = new StationCardViewAndData();
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static MapStationCardController getInstance() {
        if (instance == null) {
            instance = new MapStationCardController();
        }
        return instance;
    }

    /**
     * 获取并创建卡片View
     */
    public final StationCardParentView getCardView(Context context) {
        // The view is built with the first context passed in; later calls reuse it and ignore
        // their context until destroy.
        if (cardView == null) {
            cardView = new StationCardParentView(context);
        }
        viewAndData.stationCardView = cardView;
        return cardView;
    }

    public final String getBubbleText() {
        if (cardView != null) {
            return cardView.getBubbleText();
        }
        // Returns an empty string when no card view exists.
        return "";
    }

    /**
     * 销毁
     */
    public final void destroy() {
        if (cardView != null) {
            cardView.clearAnimation();
        }
        // Clears both references so the next getCardView builds a new view.
        cardView = null;
        viewAndData.stationCardView = null;
    }

    /**
     * True only when config and its callback exist, the callback reports enabled, and a card view
     * exists with its data bound.
     */
    public final boolean isDataListReady() {
        final boolean datasetAvailable = (config == null) ? false : (config.callback != null) ? config.callback.isEnabled() : false;
        final boolean viewDataBinded = (cardView==null) ? false : cardView.isDataBound();
        return viewDataBinded && datasetAvailable;
    }

    public final StationCardConfig getConfig() {
        return config;
    }

}
