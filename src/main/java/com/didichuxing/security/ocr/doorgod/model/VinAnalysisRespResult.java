package com.didichuxing.security.ocr.doorgod.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

/** The vehicle the server found: a description for the page and its brand and series. */
public class VinAnalysisRespResult extends BaseInnerResult implements Serializable {
    public String carInfo;
    public String brandId;
    public String seriesId;
}
