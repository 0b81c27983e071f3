package com.zenvinia.sdk.misconfig.model;

import java.io.Serializable;

/** Extra per-business settings of the app config. */
public class ExtraBizInfo implements Serializable {
    public int businessId;
    public String name;
}
