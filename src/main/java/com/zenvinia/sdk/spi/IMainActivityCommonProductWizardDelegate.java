package com.zenvinia.sdk.spi;

import android.content.Context;

import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.Location;

/**
 * Delegate for the main activity's product wizard. It gets a location at setup and again on each
 * location change.
 */
public interface IMainActivityCommonProductWizardDelegate {
    void initWizard(Context context, ILocation iLocation);
    void onLocationChanged(MainActivity mainActivity, Location location);
}
