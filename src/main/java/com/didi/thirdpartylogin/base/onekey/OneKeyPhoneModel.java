package com.didi.thirdpartylogin.base.onekey;

import java.io.Serializable;

/** The masked phone number a carrier offers for one-key sign-in, with the carrier's agreement. */
public class OneKeyPhoneModel implements Serializable {
    private final String mPhoneNumber;
    private final String mVendor;
    private final String mProtocolName;
    private final String mProtocolUrl;

    public OneKeyPhoneModel(String phoneNumber, String vendor, String protocolName, String protocolUrl) {
        mPhoneNumber = phoneNumber;
        mVendor = vendor;
        mProtocolName = protocolName;
        mProtocolUrl = protocolUrl;
    }

    public String getmPhoneNumber() { return mPhoneNumber; }

    public String getmVendor() { return mVendor; }

    public String getmProtocolName() { return mProtocolName; }

    public String getmProtocolUrl() { return mProtocolUrl; }

    /** The carrier's name for its code (CMCC, CUCC, CTCC), else the code. */
    public static String getVendorName(String vendor) {
        if (vendor == null) {
            return "";
        }
        switch (vendor.toUpperCase()) {
            case "CMCC":
                return "China Mobile";
            case "CUCC":
                return "China Unicom";
            case "CTCC":
                return "China Telecom";
            default:
                return vendor;
        }
    }
}
