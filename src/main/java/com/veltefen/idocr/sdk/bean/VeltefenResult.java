package com.veltefen.idocr.sdk.bean;

/**
 * 读卡结果: 请求 ID, 卡数据, 以及从卡数据中解析出的身份信息.
 */
public class VeltefenResult {
    public String reqId;
    public String data;
    public IdentityInfo identity;

    public VeltefenResult(String reqId) {
        this.reqId = reqId;
    }

    public VeltefenResult(String reqId, String data) {
        this.reqId = reqId;
        this.data = data;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIdentity(IdentityInfo identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "VeltefenResult{reqId='" + reqId + "'}";
    }
}
