package com.didi.map.poiconfirm.model;

/** Where the confirmed poi came from (the store's poi source and source tag). */
public class ResultReason {
    public String poiSource;
    public String sourceTag;
}
