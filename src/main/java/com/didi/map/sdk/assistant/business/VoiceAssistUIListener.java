package com.didi.map.sdk.assistant.business;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * What the voice assistant needs from the page it runs on, and what it tells the page.
 */
public interface VoiceAssistUIListener {

    void audioPermissionForbiddenInCallState(boolean z);

    void audioPermissionForbiden(boolean z);

    RpcPoiBaseInfo getCurLatLng();

    String getDriverId();

    String getLinkName();

    Latlng getMapCenter();

    String getPageId();

    String getUiSourcePage();

    void onMultiTurnFinish();

    void wakeUp(boolean z, IHintSoundPlayDone iHintSoundPlayDone);
}
