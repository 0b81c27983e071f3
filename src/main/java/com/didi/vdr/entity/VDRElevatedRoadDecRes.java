package com.didi.vdr.entity;

/** Elevated-road detection: whether the car is on an elevated road (1) or not (0), confidence, relative altitude. */
public class VDRElevatedRoadDecRes {
    public int isElevated;
    public float confidence;
    public float relativeAltitude;
}
