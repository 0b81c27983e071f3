/*
 * Declares what a safety guard view exposes to its owner: dragging and border stickiness, and
 * opening, refreshing and closing a dashboard. It also takes window attach, detach and size
 * events, and refreshes content from a server response, a local status code or a view model. Title
 * text and title expansion are set and queried through it as well.
 */
package com.dalterio.sdk.safetyguard.business;

import android.view.View;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;

public interface SafetyGuardViewProxy {
    int getStickyBorderSide();
    void refresh(ISceneParameters parameters);
    boolean canDrag();
    void dragStart();
    void dragEnd();
    boolean openDashboard();
    void refreshDashBoard();
    void closeDashboard();
    void setVisibility(int visibility);
    void changeTitleDirection(int direction);
    void onAttachedToWindow();
    void onDetachedFromWindow();
    void sizeChanged(int w, int h, int oldw, int oldh);
    View getShieldView();
    void refreshFromServer(PsgSafetyGuardResponse guardResponse);
    void refreshWithLocalStatus(int status);
    void update(SafetyGuardViewInterface.ViewModel viewModel);
    void setTitleContent(String title, String subTitle, int titleResId);
    boolean isTitleExpand();
    void expandTitle(boolean expand);

}
