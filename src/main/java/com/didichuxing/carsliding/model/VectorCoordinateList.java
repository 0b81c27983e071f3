package com.didichuxing.carsliding.model;

import java.util.ArrayList;

/** Stands in for the car-sliding library's list of the points a car passed, oldest first. */
public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}
