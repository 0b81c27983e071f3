/*
 * Extends Driver with car level and debug status fields. These are public fields and are also
 * reached through plain getters and setters. The constructor only passes the id on to Driver.
 */
package com.didi.map.flow.component.push.model;

import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;

public class CarDriverModel extends Driver {

    public int carLevel;
    public int debugStatus;
    public String debugStatusDetail;

    public CarDriverModel(String id) {
        super(id);
    }

    public int getCarLevel() {
        return carLevel;
    }

    public int getDebugStatus() {
        return debugStatus;
    }

    public String getDebugStatusDetail() {
        return debugStatusDetail;
    }

    public void setCarLevel(int carLevel) {
        this.carLevel = carLevel;
    }

    public void setDebugStatus(int debugStatus) {
        this.debugStatus = debugStatus;
    }

    public void setDebugStatusDetail(String debugStatusDetail) {
        this.debugStatusDetail = debugStatusDetail;
    }
}
