package com.didi.navi.outer.navigation;

/**
 * Three int fields, all 0 until assigned.
 */
public class NavigationEventDescriptor {

    public int eventId;

    public int eventType;

    public int eventParam;
}
