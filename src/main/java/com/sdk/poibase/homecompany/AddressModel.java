package com.sdk.poibase.homecompany;

public class AddressModel {

    @Override
    public final String toString() {
        // Always returns this fixed text, whatever the object holds.
        return "AddressModel{switchOn=false, home=null, company=null}";
    }
}
