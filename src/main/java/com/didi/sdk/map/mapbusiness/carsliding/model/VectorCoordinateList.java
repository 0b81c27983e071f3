package com.didi.sdk.map.mapbusiness.carsliding.model;

import java.util.ArrayList;

/** The points a car passed, oldest first. */
public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}
