package com.didi.nav.driving.sdk.base;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * What a page tells PageTimePresenter: its ids, whether its show time is reported, and extra
 * parameters for the exit report.
 */
public interface IPageTimeAbility {

    @Nullable
    String getPageId();

    @Nullable
    String getReferPageId();

    /**
     * Pages report their show time unless they opt out.
     */
    default Boolean isReportOmega() {
        return true;
    }

    @Nullable
    default Map<String, Object> getPageExitOmegaParams() {
        return null;
    }
}
