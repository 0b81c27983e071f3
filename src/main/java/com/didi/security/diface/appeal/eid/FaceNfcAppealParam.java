package com.didi.security.diface.appeal.eid;

import java.io.Serializable;

/** What an appeal by reading the id card over NFC starts from. */
public class FaceNfcAppealParam implements Serializable {
    public String token;
    /** Session id of the failed face verification. */
    public String oneId;
    public int faceBizCode;
    /** 1 when the NFC appeal is started from a failed face comparison. */
    public int nfcBizCode;
    /** Business code of the caller; 0 when not set. */
    public int secBizCode;
    /** Session id the server gives the appeal. */
    public String eidAppealSessionId;
    /** Colour scheme of the pages, and the one of the page that started the appeal. */
    public int style;
    public int parentStyle;
}
