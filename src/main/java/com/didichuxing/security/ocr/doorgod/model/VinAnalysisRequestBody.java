package com.didichuxing.security.ocr.doorgod.model;

import java.io.Serializable;

/** Asks the server to analyse the vehicle of the document again. */
public class VinAnalysisRequestBody implements Serializable {
    public int bizCode;
    public String oneId;
    public String token;
    /** The device's system parameters, as JSON. */
    public String dataJson;
}
