package com.didi.map.element.card;

import com.sdk.poibase.model.RpcPoi;

/**
 * Supplies the phone number and RpcPoi held in a card's data entity.
 */
public interface IMapFlowSceneInfo {

    String getPhoneNum();

    RpcPoi getRpcPoi();
}
