/*
 * Defines how a controller drives a floating operation buoy: its image, a timed bubble and a
 * rotating text looper. The listener reports clicks and bubble collapse, and supplies each looper
 * text.
 */
package com.zenvinia.onecar.lorretro.component.operation.view;

import com.zenvinia.onecar.base.IView;

public interface IOperationBuoyView extends IView {
    void hideBubble();

    void loadBuoyImage(String str);

    void resumeLooper();

    void setBuoyVisible(boolean z);

    void setListener(OperationBuoyViewListener operationBuoyViewListener);

    void showBubble(String str, String str2, int i);

    void startLooper();

    void stopLooper();

    public interface OperationBuoyViewListener {
        void onBubbleClicked();

        void onBubbleCollapsed();

        void initScopes();

        String getNextText();
    }
}
