/*
 * Carries only one public flag saying whether the driver has arrived.
 */
package com.zenvinia.onecar.component.infowindow.model;

public class PassengerOnBoardDriverArrivalModel {
    public boolean driverArrived;
}
