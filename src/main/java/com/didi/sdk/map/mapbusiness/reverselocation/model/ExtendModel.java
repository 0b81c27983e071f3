package com.didi.sdk.map.mapbusiness.reverselocation.model;

import java.io.Serializable;

/** Extra facts of a reverse lookup: the special places list (as the server writes it). */
public class ExtendModel implements Serializable {
    public String speciallist;
}
