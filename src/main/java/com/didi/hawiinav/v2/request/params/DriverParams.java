package com.didi.hawiinav.v2.request.params;

/** Who asks for a route: the driver's ticket, phone, id and app version, city, business, source, dispatch and plate. */
public class DriverParams {
    private final String ticket;
    private final String phoneNum;
    private final String userId;
    private final String didiVersion;
    private final String cityId;
    private final int bizType;
    private final int source;
    private final String dispatchId;
    private final String dispatchType;
    private final String plateNumber;

    public DriverParams(String ticket, String phoneNum, String userId, String didiVersion, String cityId, int bizType,
                        int source, String dispatchId, String dispatchType) {
        this(ticket, phoneNum, userId, didiVersion, cityId, bizType, source, dispatchId, dispatchType, null);
    }

    public DriverParams(String ticket, String phoneNum, String userId, String didiVersion, String cityId, int bizType,
                        int source, String dispatchId, String dispatchType, String plateNumber) {
        this.ticket = ticket;
        this.phoneNum = phoneNum;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
        this.plateNumber = plateNumber;
    }

    public String getTicket() { return ticket; }
    public String getPhoneNum() { return phoneNum; }
    public String getUserId() { return userId; }
    public String getDidiVersion() { return didiVersion; }
    public String getCityId() { return cityId; }
    public int getBizType() { return bizType; }
    public int getSource() { return source; }
    public String getDispatchId() { return dispatchId; }
    public String getDispatchType() { return dispatchType; }
    public String getPlateNumber() { return plateNumber; }

    @Override
    public String toString() {
        return "DriverParams{userId=" + userId + ", version=" + didiVersion + ", cityId=" + cityId + ", bizType=" + bizType
                + ", source=" + source + ", dispatchId=" + dispatchId + ", dispatchType=" + dispatchType + "}";
    }
}
