/*
 * Plain holder of per-order cached values (an activity id, a fee detail, a reassignment result and
 * a pushed message), read and written directly by callers; every field starts null.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;
import com.zenvinia.travel.psnger.model.response.NextTotalFeeDetail;
import com.zenvinia.travel.psnger.model.response.ReAssignDriverResult;

/**
 * 与订单周期相关的缓存
 */
public class DTSDKOrderCache extends BaseObject {
    public String xActivityId;

    public NextTotalFeeDetail feeDetail;

    /**
     * 重新指派返回的cache数据
     */
    public ReAssignDriverResult assignResult;

    /**
     * 由推送下发的消息
     */
    public NextCommonPushMsg commonPushMessage;
}
