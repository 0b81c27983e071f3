package com.didichuxing.security.ocr.doorgod.model;

import java.io.Serializable;

/** What the server says about an uploaded document picture. */
public class DoorGodUploadRespResult implements Serializable {
    /** Title and text of the failure page. */
    public String title;
    public String body;
    /** Which fields of the document could not be read, as HTML. */
    public String bugFieldTips;
    public String tipImgUrl;
    /** Whether to offer the assistant page, and its address. */
    public boolean showAssistant;
    public String assistantUrl;
    /** Vehicle brand and series read from the document. */
    /** Description of the vehicle read, as HTML. */
    public String carInfo;
    public String brandId;
    public String seriesId;
}
