package com.didichuxing.security.ocr.eid.model;

import java.io.Serializable;

/** The "dataJson" of the eID card upload: the request id of the card read and the card's image code. */
public class EidUploadDataJson implements Serializable {
    public String reqId;
    public String cardsImgCode;
}
