/*
 * Pairs a layer guide model with a map of log data in one public-field event object, filled by the
 * constructor.
 */
package com.didichuxing.publicservice.kingflower.event;

import com.didichuxing.publicservice.kingflower.response.LayerGuideModel;

import java.util.HashMap;

public class AddressLayerGuideEvent {

    public LayerGuideModel guideModel;
    public HashMap<String, Object> logData;

    public AddressLayerGuideEvent(LayerGuideModel model, HashMap<String, Object> logData) {
        // Both references are stored as given, so later changes to the caller's map show through
        // here.
        this.guideModel = model;
        this.logData = logData;
    }

}
