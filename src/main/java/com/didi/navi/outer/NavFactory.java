/*
 * Creates the navigation wrapper and passenger controller for one SDK type, and NavCreater
 * registers instances under that type.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.NavigationWrapper;

public interface NavFactory {
	public NavigationWrapper createNavigationWrapper(Context context);
	public PassengerController createPassengerController(Context context);
}
