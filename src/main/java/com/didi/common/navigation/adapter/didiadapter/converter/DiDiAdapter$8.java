/*
 * An empty class that implements CalculateDeltaZoomLevelCallback and declares no members.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import com.didi.map.travel.DriverController;

final class DiDiAdapter$8 implements DriverController.CalculateDeltaZoomLevelCallback {
}
