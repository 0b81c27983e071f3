/*
 * Extends the map SDK's Driver with a level, a phone number and a status; the id is passed to the
 * superclass constructor.
 */
package com.zenvinia.travel.psnger.model.response;

import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;

public class CarDriverModel extends Driver
{
    public int driverLevel;
    public String driverPhone;
    public int driverStatus;

    public CarDriverModel(String driverId) {
        super(driverId);

    }

    /**
     * Status is the only field with a getter; level and phone are read through their public
     * fields.
     */
    public final int getDriverStatus() {
        return this.driverStatus;
    }

    public final void setDriverLevel(int driverLevel) {
        this.driverLevel = driverLevel;
    }

    public final void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public final void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }
}
