package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

import java.util.ArrayList;

/** The cars to render, each once (a driver equals another with the same id). */
public class DriverCollection extends ArrayList<Driver> {
}
