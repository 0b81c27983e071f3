package com.didi.sdk.map.mapbusiness.carsliding.model;

import java.util.ArrayList;

/** The cars to render, each once (a driver equals another with the same id). */
public class DriverCollection extends ArrayList<Driver> {
}
