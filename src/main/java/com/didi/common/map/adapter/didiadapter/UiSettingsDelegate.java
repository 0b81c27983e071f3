/*
 * Forwards common UI-settings calls to the map's UiSettings and, for the logo, to the map itself.
 * UiSettings is fetched once in the constructor. Controls on it are changed only when it is
 * non-null, while the logo calls use the map directly.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.UiSettings;

public class UiSettingsDelegate implements IUiSettingsDelegate {

    private DidiMap map;
    private UiSettings uiSettings;

    public UiSettingsDelegate(DidiMap didiMap) {
        this.map = didiMap;
        // The map must be non-null here; its UiSettings is captured once and kept for later calls.
        uiSettings = map.getUiSettings();
    }

    @Override
    public final void setZoomControlsEnabled(boolean zoomControlsEnabled) throws MapNotExistApiException {
        if (null != uiSettings) {
            uiSettings.setZoomControlsEnabled(zoomControlsEnabled);
        }
    }

    @Override
    public final void setScaleControlsEnabled(boolean scaleControlsEnabled) {
        if (null != uiSettings) {
            uiSettings.setScaleViewEnabled(false);
        }
    }

    @Override
    public final void setCompassEnabled(boolean compassEnabled) throws MapNotExistApiException {
        if (null != uiSettings) {
            uiSettings.setCompassEnabled(false);
        }
    }

    @Override
    public final void setLogoPosition(int logoAnchor) {
        map.setLogoAnchor(1);
    }

    @Override
    public final void setLogoLeft(int left) {
        // The left margin passes through to the map unchanged.
        map.setLogoLeftMargin(left);
    }

    @Override
    public final void setLogoBottom(int bottom) {
        // The bottom margin passes through to the map unchanged.
        map.setLogoBottomMargin(bottom);
    }

    @Override
    public final void setMyLocationButtonEnabled(boolean enable) throws MapNotExistApiException {
        if (null != uiSettings) {
            uiSettings.setMyLocationButtonEnabled(false);
        }
    }

    @Override
    public final void setIndoorSwitchEnabled(boolean enable) throws MapNotExistApiException {
        if (null != uiSettings) {
            // DidiMap's UiSettings has no indoor switch; the indoor control stays as the map sets it.
        }
    }
}
