/*
 * Relays common-address change callbacks to the default EventBus by posting an empty String under
 * the "update_common_address" tag.
 */
package com.zenvinia.sdk.sidebar.setup.model;

import com.sdk.poibase.CommonAddressCallback;

import java.io.Serializable;

import org.simple.eventbus.EventBus;

public class CommonAddressCallbackImp implements CommonAddressCallback, Serializable {

    /**
     * The field is not final, so reassigning it changes the tag that later posts use.
     */
    public static String EVENT_KEY_TAG = "update_common_address";

    public void onCommonAddressChange() {
        // The empty String is only a payload. Delivery depends on subscribers registered for this
        // tag.
        EventBus.getDefault().post("", EVENT_KEY_TAG);
    }
}
