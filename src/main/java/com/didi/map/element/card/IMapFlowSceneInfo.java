package com.didi.map.element.card;

import com.sdk.poibase.model.RpcPoi;

/**
 * Supplies the phone number, the departure RpcPoi and the page id held in a card's data entity.
 * A scene supplies only what it knows; the rest stays unknown (empty or null).
 */
public interface IMapFlowSceneInfo {

    default String getPhoneNum() {
        return "";
    }

    /** The departure the card is about, or null when the scene has none. */
    default RpcPoi getDepartureAddress() {
        return null;
    }

    /** The page the card is shown on, or null when the scene does not say. */
    default String getPageID() {
        return null;
    }
}
