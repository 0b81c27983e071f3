package com.didi.loc.business.locatepoi;

/** Who asks for the POI at the current location: user id, map type, phone, token, language. */
public class LocatePoiParam {
    public String uid;
    public String mapType;
    public String phone;
    public String token;
    public String lang;

    public String getPassengerId() { return uid; }
    public void setPassengerId(String v) { uid = v; }
    public String getMapSdkType() { return mapType; }
    public void setMapSdkType(String v) { mapType = v; }
    public String getPhoneNum() { return phone; }
    public void setPhoneNum(String v) { phone = v; }
}
