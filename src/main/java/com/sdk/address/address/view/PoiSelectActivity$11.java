/*
 * Assistant status listener holding the owning activity. On wake-up it calls
 * SweepView.closeByObject with the application context and a one-element array holding -1.
 */
package com.sdk.address.address.view;

import com.sdk.address.address.widget.SweepView;
import com.sdk.address.util.VioceAssistantController;

class PoiSelectActivity$11 implements VioceAssistantController.OnAssistantStatusChanged{
    public final PoiSelectActivity this$0;
    public PoiSelectActivity$11(PoiSelectActivity this$0){
        this.this$0 = this$0;
    }
    @Override
    public void onWakeUp() {
        SweepView.closeByObject(this$0.getApplicationContext(), new int[]{-1});
    }
}
