package com.didi.map.google.model;

public class DriverProperty {
}
