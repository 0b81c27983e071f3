/*
 * Stands in as a do-nothing presenter. Construction logs an error naming the page, and every
 * lifecycle, click and POI call returns without effect. attachKeyboardView and isInitFinish return
 * false and getCurrentState returns 0, so callers can hold this object instead of null.
 */
package com.didi.map.sdk.assistant.orange;

import android.os.Bundle;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 兜底presenter
 */
public class EmptyOrangePresenter implements IOrangeAssistantPresenter {
    public EmptyOrangePresenter(String pageName) {
        NaviAssistantLogger.getInstance().log2sd("EmptyOrangePresenter", "ERROR! returen EmptyOrangePresenter for pageName:" + pageName);
    }

    @Override
    public void onCreate(InitParams initParams) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean attachKeyboardView(Bundle bundle) {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void performOrangeViewClick() {

    }

    @Override
    public void performOrangeViewWake() {

    }

    @Override
    public void performQuitViewClick() {

    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo poiResult) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo poiResult) {

    }

    @Override
    public int getCurrentState() {
        // Returns 0, which differs from BaseOrangePresenter's initial -1.
        return 0;
    }

    @Override
    public void bindView(IAssistantOrangeView view) {

    }

    @Override
    public boolean isInitFinish() {
        return false;
    }

}
