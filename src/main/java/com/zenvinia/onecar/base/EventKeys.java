/*
 * Extends BaseEventKeys with thirteen empty static nested classes that name areas such as home,
 * map, XPanel, pay and service end; none of them declares any key or member.
 */
package com.zenvinia.onecar.base;

public class EventKeys extends BaseEventKeys {
    public static class BestView {
    }

    public static class Home {
    }

    public static class CarSliding {

    }

    public static class Map {
    }

    public static class OnService {
    }

    public static class InfoWindow {
    }

    public static class XPanel {
    }

    public static class AirportEvent {
    }

    public static class DynamicPrice {
    }

    public static class Pay {
    }

    public static class PhoneProtect {
    }

    public static class ServiceEnd {
    }

    public static class WaitRSP {
    }

}
