package com.veltefen.idocr.sdk.bean;

/**
 * 身份证文字信息 (由卡数据的文字段解析).
 */
public class IdentityInfo {
    public String name;
    public String sex;
    public String nation;
    public String birthDate;
    public String address;
    public String idNumber;
    public String issuingAuthority;
    public String validStart;
    public String validEnd;
}
