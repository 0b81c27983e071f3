package com.didi.map.sdk.assistant.orange.simple;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * VoiceAssistUIListener that answers nothing (null, no-op), so a page overrides only what it
 * supplies.
 */
public class VoiceAssistUIAdapter implements VoiceAssistUIListener {

    @Override
    public void audioPermissionForbiddenInCallState(boolean z) {
    }

    @Override
    public void audioPermissionForbiden(boolean z) {
    }

    @Override
    public RpcPoiBaseInfo getCurLatLng() {
        return null;
    }

    @Override
    public String getDriverId() {
        return null;
    }

    @Override
    public String getLinkName() {
        return null;
    }

    @Override
    public Latlng getMapCenter() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getUiSourcePage() {
        return null;
    }

    @Override
    public void onMultiTurnFinish() {
    }

    @Override
    public void wakeUp(boolean z, IHintSoundPlayDone iHintSoundPlayDone) {
    }
}
