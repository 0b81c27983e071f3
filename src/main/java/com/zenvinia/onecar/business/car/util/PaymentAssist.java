/*
 * Lazily created singleton whose public fields are shared, mutable payment-way state that callers
 * read and write directly. The holder class creates the instance on the first getInstance call,
 * and JVM class initialization ensures only one exists. reset restores only isReady and
 * cachedIndex.
 */
package com.zenvinia.onecar.business.car.util;

import com.zenvinia.travel.psnger.model.response.PayWayModel;

/**
 * 类简述：乘客端锁单后的订单支付方式，发送更新支付方式请求的参数，以及标志位<br/>
 */
public class PaymentAssist {

    /**
     * 乘客端支付方式为选项卡PayTypeCheckBox时, 存储选中的item.
     */
    private int cachedIndex = -1;
    /**
     * 标志位,什么样的时候可以发送支付方式,还有是不是已经发送过
     */
    public boolean isCached = false;
    /**
     * 标志位,点击了哪一个支付方式
     */
    public int cachedPosition = -1;
    /*
     * 标志位,上一次更新支付方式的时间
     */
    public long lastUpdateTime = 0;
    /**
     * 标志位,是否能发送更新支付方式的请求
     */
    public boolean isFlagged = false;
    /**
     * 是否可以使用
     */
    public boolean isReady = true;
    /**
     * 存储从net请求回来的实体类信息
     */
    public PayWayModel.PayWayItem selectedPayWay;
    public String payWayName;

    private PaymentAssist() {
    }

    private static class PaymentAssistHolder {
        /**
         * Loaded, and the instance built, only when getInstance first touches the holder.
         */
        private static final PaymentAssist INSTANCE = new PaymentAssist();
    }

    public static PaymentAssist getInstance() {
        return PaymentAssistHolder.INSTANCE;
    }

    /**
     * 为下个订单的支付方式初始化做铺垫
     */
    public final void reset() {
        // isCached, cachedPosition, lastUpdateTime, isFlagged, selectedPayWay and payWayName keep
        // their previous values.
        isReady = true;
        cachedIndex = -1;
    }
}
