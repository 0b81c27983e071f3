package com.sdk.poibase;

import com.sdk.poibase.model.PickupGuidePicCard;

/** Receives the photo card of a pick-up point from the scene request. */
public interface AddressGetSceneCallback {
    void getSceneInfoSuccess(PickupGuidePicCard pickupGuidePicCard);

    void getSceneInfoFailed();
}
