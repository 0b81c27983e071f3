package com.didi.map.element.card.station.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.station.model.MapStationTrackEntity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

/**
 * The station card: a function-area page and, in view mode 3, a confirm page with the station's
 * pois that the function area's "next step" button opens.
 */
public class StationCardParentView extends FrameLayout {

    private final StationSubFunAreaView funAreaView;
    private final StationSubConfirmView confirmView;
    private OnStationCardDataListener stationCardDataListener;
    private MapFlowInputConfig mapFlowInputConfig;
    private boolean dataBound = false;
    private boolean touchEnable = true;
    private int viewMode = -1;

    public StationCardParentView(Context context) {
        super(context);
        funAreaView = new StationSubFunAreaView(context);
        confirmView = new StationSubConfirmView(context);
        addView(funAreaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(confirmView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        confirmView.setVisibility(View.GONE);
        funAreaView.setMOnNextStepClickListener(new StationSubFunAreaView.OnNextStepClickListener() {
            @Override
            public void onNextStepClick() {
                showConfirmPage();
            }
        });
        confirmView.setOnStationConfirmListener(new StationSubConfirmView.OnMapStationConfirmListener() {
            @Override
            public void onStationGuideClick() {
                if (stationCardDataListener != null) {
                    stationCardDataListener.onConfirmGuideClick();
                }
            }

            @Override
            public void onConfirmButtonClick() {
                if (stationCardDataListener != null) {
                    stationCardDataListener.onConfirmButtonClick();
                }
            }

            @Override
            public void onItemClick(RpcPoi address) {
                if (stationCardDataListener != null) {
                    stationCardDataListener.onConfirmSelectItem(address);
                }
            }
        });
    }

    /** Binds new station data; the page shown stays (updateViewMode goes back to the function-area page). */
    public void updateStationView(AddressParam addressParam, MapFlowSceneParam sceneParam, StationV3Info stationInfo,
                                  RpcPoiBaseInfo poiBaseInfo, OnStationCardDataListener listener) {
        this.stationCardDataListener = listener;
        MapStationTrackEntity entity = new MapStationTrackEntity();
        if (poiBaseInfo != null) {
            entity.poiId = poiBaseInfo.poi_id;
            entity.searchId = poiBaseInfo.searchId;
        }
        if (addressParam != null && addressParam.currentAddress != null) {
            entity.cityId = addressParam.currentAddress.city_id;
        }
        funAreaView.setOnStationListListener(listener);
        funAreaView.updateStationViewData(stationInfo, poiBaseInfo, entity, null);
        confirmView.updateStationViewData(sceneParam, stationInfo, poiBaseInfo, entity, null);
        dataBound = stationInfo != null;
        if (listener != null) {
            listener.upDateDepartureBubble(true);
        }
    }

    private void showFunAreaPage() {
        confirmView.setVisibility(View.GONE);
        funAreaView.setVisibility(View.VISIBLE);
    }

    private void showConfirmPage() {
        int initHeight = funAreaView.getListCardHeight();
        funAreaView.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.startShowPageAnim(initHeight);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        funAreaView.clearAnimation();
        confirmView.clearAnimation();
    }

    public String getBubbleText() {
        return funAreaView.getBubbleText();
    }

    public boolean isDataBound() {
        return dataBound;
    }

    /** True while the confirm page (the station's poi list) is shown. */
    public boolean isDataListPage() {
        return confirmView.getVisibility() == View.VISIBLE;
    }

    public void notifyStationDialogShow() {
        if (stationCardDataListener != null) {
            stationCardDataListener.onStationDialogShow();
        }
    }

    public void setMapFlowInputConfig(MapFlowInputConfig config) {
        this.mapFlowInputConfig = config;
    }

    public void setTouchEnable(boolean enable) {
        this.touchEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touch is disabled the card swallows the events before its pages see them.
        return !touchEnable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchEnable || super.onTouchEvent(event);
    }

    /** Mode 2: the function area confirms directly; mode 3: it leads to the confirm page. */
    public void updateViewMode(int mode, boolean animate) {
        this.viewMode = mode;
        funAreaView.updatePageMode(mode);
        showFunAreaPage();
    }

    /** Told what the user does on the station card. */
    public interface OnStationCardDataListener {

        void onStationDialogShow();

        /** The departure bubble should be redrawn, in the station style when the flag is set. */
        void upDateDepartureBubble(boolean isUsingNewStyleForStation);

        void onSelectFunctionArea(StationV3FunctionArea functionArea);

        default void onConfirmButtonClick() {
        }

        default void onConfirmSelectItem(RpcPoi poi) {
        }

        default void onConfirmGuideClick() {
        }
    }
}
