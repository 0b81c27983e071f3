/*
 * Extra sidebar data. SideBarConfig.getRows reads rows, and lawContentUrl has its own getter and
 * setter.
 */
package com.zenvinia.sdk.sidebar.model;

import java.io.Serializable;

public class ExtraData implements Serializable {

    public int rows;

    public String lawContentUrl;

    public String getLawContentUrl() {
        return lawContentUrl;
    }

    public void setLawContentUrl(String lawContentUrl) {
        this.lawContentUrl = lawContentUrl;
    }
}
