package com.zenvinia.sdk.spi;

import android.content.Context;

import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.map.ILocation;

/**
 * Delegate for the main activity's product wizard. It gets a location at setup and again on each
 * location change.
 * (The home page calls onMainActivityCreate / onAppForeground, which hand the business context's
 * location to the two location callbacks that the implementation provides.)
 */
public interface IMainActivityCommonProductWizardDelegate {
    void onLocationReceived(Context context, ILocation iLocation);

    void onLocationChanged(Context context, ILocation iLocation);

    /** The main activity was created. */
    default void onMainActivityCreate(MainActivity activity, BusinessContext businessContext) {
        onLocationReceived(activity, businessContext == null ? null : businessContext.getLocation());
    }

    /** The app came back to the foreground. */
    default void onAppForeground(MainActivity activity, BusinessContext businessContext) {
        onLocationChanged(activity, businessContext == null ? null : businessContext.getLocation());
    }
}
