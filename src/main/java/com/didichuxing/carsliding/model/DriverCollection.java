package com.didichuxing.carsliding.model;

import java.util.ArrayList;

/** Stands in for the car-sliding library's collection of the cars to render. */
public class DriverCollection extends ArrayList<Driver> {
}
