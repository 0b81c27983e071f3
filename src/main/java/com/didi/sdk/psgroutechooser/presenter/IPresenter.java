package com.didi.sdk.psgroutechooser.presenter;

/** Handles the buttons of the route chooser page. */
public interface IPresenter {

    /** Refreshes the routes; the int says what asked for it (1: the refresh button). */
    void handleRefreshBtnClick(int source);

    void handleBackBtnClick();

    void handleResetBtnClick();

    void handleSelectRouteBtnClick();

    /** Frames the routes on the map. */
    void modifyBestView();

    /** The user picked the route with this id in the list. */
    void highLightRoute(String routeId);
}
