package com.didi.security.diface.appeal.model;

import java.io.Serializable;

/** Asks the server for a session id for an appeal by id card (NFC). */
public class ApplyEidOneIdParam implements Serializable {
    public String token;
    public int bizCode;
    /** Session id of the failed face verification. */
    public String oneId;
    /** The device's system parameters, as JSON. */
    public String dataJson;
}
