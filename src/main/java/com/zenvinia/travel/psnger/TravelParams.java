package com.zenvinia.travel.psnger;

import android.app.Application;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.TravelParams: what TravelSDK.init needs.
 */
public class TravelParams {
    private Application application;
    private ClientData clientData;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public ClientData getClientData() {
        return clientData;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }
}
