/*
 * A serializable holder for a marker's drawable resource id and two anchor fractions; the no-arg
 * constructor leaves all three at zero, and toString prints them under the MarkerOption label.
 */
package com.didi.map.synctrip.sdk.mapelements;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class SyncMarkerOption implements Serializable {

    @DrawableRes
    public int markerIcon;

    public float anchorU;

    public float anchorV;

    public SyncMarkerOption() {

    }

    @Override
    public String toString() {
        return "MarkerOption{" +
                "markerIcon=" + markerIcon +
                ", anchorU=" + anchorU +
                ", anchorV=" + anchorV +
                '}';
    }
}
