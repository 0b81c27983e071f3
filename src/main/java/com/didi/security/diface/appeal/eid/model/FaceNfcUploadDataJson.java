package com.didi.security.diface.appeal.eid.model;

import java.io.Serializable;

/**
 * The "dataJson" form field of the face + NFC appeal upload: the request id of the card read and
 * the code of the card image set.
 */
public class FaceNfcUploadDataJson implements Serializable {
    public String reqId;
    public String cardsImgCode;
}
