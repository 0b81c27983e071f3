package com.sdk.poibase.homecompany;

import com.sdk.poibase.model.RpcPoi;

/** The user's home and company addresses as stored, and whether cloud sync of them is on. */
public class AddressModel {
    public RpcPoi home;
    public RpcPoi company;
    public boolean switchOn;

    public AddressModel() {
    }

    public AddressModel(RpcPoi home, RpcPoi company, boolean switchOn) {
        this.home = home;
        this.company = company;
        this.switchOn = switchOn;
    }

    @Override
    public final String toString() {
        return "AddressModel{switchOn=" + switchOn + ", home=" + home + ", company=" + company + "}";
    }
}
