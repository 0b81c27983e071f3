package com.kf.universal.open.param;

import java.io.Serializable;

/**
 * Serializable, so it can travel as the universal_pay_params Intent extra.
 */
public class UniversalPayParams implements Serializable {

    // 业务线id
    public int bid;

    public int appID;

    public String host;

    // 订单号
    public String oid;

    public String outToken;

    public String sid;

    // 订单状态码
    public int orderStatus;

    // 城市id
    public String cityId;

    public int accessKeyId;

    // 外部交易号
    public String outTradeId;

    public boolean isThird;

    public boolean isOriginShow;

    // 车辆级别
    public String carLevel;

    // 是否为预付款，由 startPrepayActivity 置为 true
    public boolean isPrepay = false;

    // 账单是否折叠展示（总计一行，点击展开明细）
    public boolean isBillFold;
    public int source;

    // 业务线标识（实验/流量参数），如 "king_flower_dc"
    public String trafficId;
    // 透传给支付页的额外数据（extra_data）
    public String extraData;
    // 是否使用新版支付卡片
    public boolean isNewVersion;
    // 卡片顶部是否为圆角样式；为 false 时只保留底部阴影
    public boolean isRoundStyleForTop = true;
}
