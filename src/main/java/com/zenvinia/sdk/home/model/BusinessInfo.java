package com.zenvinia.sdk.home.model;

import java.io.Serializable;
import java.util.Observable;

/**
 * Stands in for the missing business-line descriptor com.zenvinia.sdk.home.model.BusinessInfo:
 * the line's name (e.g. "king_flower") and numeric id. BusinessContext observes it and forces a
 * notification with setChanged(), so that is public here.
 */
public class BusinessInfo extends Observable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int businessId;

    public BusinessInfo(String name, int businessId) {
        this.name = name;
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public int getBusinessId() {
        return businessId;
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    @Override
    public String toString() {
        return "BusinessInfo{" + name + ", " + businessId + "}";
    }
}
