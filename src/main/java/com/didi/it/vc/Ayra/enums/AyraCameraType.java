package com.didi.it.vc.Ayra.enums;

/**
 * Which camera a video call uses.
 */
public enum AyraCameraType {
    FrontFace,
    BackFacing
}
