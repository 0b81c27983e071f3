/*
 * Plain holder for device, app and user details, with public fields that callers fill in.
 */
package com.didichuxing.publicservice.resourcecontrol.pojo;

public class SdkDevice {
    public String OSType;
    public String OSVersion;
    public String appVersion;
    public String phoneType;
    public String carrier;
    public String connnectiontype;
    public String countryIsoCode;
    public String IMEI;
    public int ppi;
    /**
     * lang, suuid, uid and menuId start as empty strings, while the other String fields start
     * null, ints 0 and booleans false.
     */
    public String lang = "";
    public String suuid = "";
    public String token;
    public String uid = "";
    public boolean isOpened;
    public String SDKVersion;
    public int resolutionLength;
    public int resolutionWidth;
    public boolean isOversea;
    public String make;
    public String phoneModel;
    public String menuId = "";
    public String chanelID;
}
