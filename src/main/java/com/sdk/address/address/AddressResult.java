package com.sdk.address.address;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.io.Serializable;

/**
 * 地址选择回调的 poi 数据
 */
public class AddressResult implements Serializable {

    /** 从首页传过来的出发地 */
    public static final String EXTRA_DEPARTURE_ADDRESS = "ExtraDepartureAddress";
    /** 回传给首页的地址数据 */
    public static final String EXTRA_ADDRESS_RESULE = "ExtraAddressResult";

    /*
     * 地址项目类型
     */
    /** 地址 */
    public static final int TYPE_ADDRESS = 1;
    /** 我的位置 */
    public static final int TYPE_MY_LOCATION = 60;
    /** 家 */
    public static final int TYPE_HOME = 2;
    /** 公司 */
    public static final int TYPE_COMPANY = 3;

    /** address/home/company */
    public int type = TYPE_ADDRESS;

    /**
     * Serialized with the other fields, so RpcPoi must stay Serializable whenever this is set.
     */
    public RpcPoi address;

    /** 是否为推荐地址 */
    public boolean isRec;
    public boolean isInFence;
    /** The address the page was opened with (the universe address), when one was given. */
    public RpcPoi originAddress;
    /** The operation the caller passed in with the page. */
    public String operation;
    /** The minibus station the picked place belongs to, when the page found one. */
    public MiniBusStationInfo stationInfo;
    public com.sdk.poibase.model.minibus.MiniBusCardInfo cardInfo;

    @Override
    public String toString() {
        // isInFence is left out of this text; a null address prints as "null".
        return "AddressResult{"
                + "type=" + type +
                ", address=" + address +
                ", isRec=" + isRec +
                '}';
    }
}
