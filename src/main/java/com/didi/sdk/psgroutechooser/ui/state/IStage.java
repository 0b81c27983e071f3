package com.didi.sdk.psgroutechooser.ui.state;

import android.content.Context;

/** A stage of the order (waiting for pickup, on trip) and what the route chooser page shows in it. */
public interface IStage {

    String getTitleName(Context context);

    boolean isOnTrip();

    boolean isShowCarInfo();

    boolean isShowRefreshBtn();

    boolean isNeedStartPointMarker();

    boolean isNeedStartNameMarker();

    boolean isNeedEndPointMarker();

    boolean isNeedEndNameMarker();

    /** Whether the page frames the map itself instead of leaving it to the presenter. */
    boolean isSelfModifyBestView();

    /** Whether the page draws the route lines itself (not left to the map's route layer). */
    default boolean isNeedSelfAddLine() {
        return true;
    }
}
