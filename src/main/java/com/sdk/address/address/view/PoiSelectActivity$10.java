/*
 * Voice-assistant callback holding the owning activity; it passes recognized speech to the header
 * view as an address query, with the flag set to true.
 */
package com.sdk.address.address.view;

import com.sdk.address.util.VioceAssistantController;

class  PoiSelectActivity$10 implements VioceAssistantController.OnUserSpeaked{
    public final PoiSelectActivity this$0;
    public PoiSelectActivity$10(PoiSelectActivity this$0){
        this.this$0 = this$0;
    }
    @Override
    public void setTextToQueryAddress(String text) {
        this$0.headerView.textToQueryAddress(text, true);
    }
}
