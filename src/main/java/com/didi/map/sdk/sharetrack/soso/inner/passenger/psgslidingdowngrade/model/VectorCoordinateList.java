package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

import java.util.ArrayList;

/** The points a car passed, oldest first. */
public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}
