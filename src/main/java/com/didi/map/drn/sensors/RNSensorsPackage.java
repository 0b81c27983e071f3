package com.didi.map.drn.sensors;

public class RNSensorsPackage {
}
