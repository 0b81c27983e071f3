package com.dalterio.sdk.safetyguard.api;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Order context the host passes in. All values are read through these getters.
 */
@SuppressFBWarnings("ME")
public interface ISceneParameters {

    /**
     * app id
     *
     * @return app id
     */
    String getAppId();

    /**
     * token
     *
     * @return token
     */
    String getToken();

    /**
     * language
     *
     * @return language
     */
    String getLanguage();

    /**
     * get order id
     *
     * @return order id
     */
    String getOrderId();

    /**
     * get city id
     *
     * @return city id
     */
    int getCityId();

    /**
     * get product id
     *
     * @return product id
     */
    int getProductId();

    /**
     * get order status
     *
     * @return order status
     */
    OrderStatus getOrderStatus();

    /**
     * scene of the host page; 0 when the host gives none
     *
     * @return scene
     */
    default int getScene() {
        return 0;
    }

    /**
     * traffic (business line) id; empty when the host gives none
     *
     * @return traffic id
     */
    default String getTrafficId() {
        return "";
    }

    /**
     * user id; empty when the host gives none
     *
     * @return uid
     */
    default String getUid() {
        return "";
    }

    /**
     * order running state id
     */
    enum OrderStatus {

        /**
         * 订单延期
         */
        SATUS_ORDER_EXTENTION(-1),
        /**
         * 待派单
         */
        STATUS_ORDER_PRE(1),

        /**
         * 等车时
         */
        STATUS_WAITING_CAR(2),

        /**
         * 气泡
         */
        STATUS_BUBBLE(101),

        /**
         * 行程时
         */
        STATUS_ORDER_SERVING(3),


        /**
         * 待支付
         */
        STATUS_UNPAID(4),

        /**
         * 	待评价
         */
        STATUS_PAID(5),

        /**
         * 行程已取消
         */
        STATUS_CANCELED(6),

        /** 建议等待回复跟随分享  */
        STATUS_WAIT_REPLY(201),

        /** 建议等待接驾跟随分享  */
        STATUS_WAIT_PICK(202),

        /**
         * 起始状态
         */
        DRV_STATUS_PRE(0),

        /**
         * Codes overlap between the passenger STATUS_ group and the driver DRV_ group. For
         * example, 1 is both STATUS_ORDER_PRE and DRV_STATUS_STRIVED, so a code alone cannot
         * identify a constant.
         */
        DRV_STATUS_STRIVED(1),

        /**
         * 出发去接乘客
         */
        DRV_STATUS_GO_PICK(2),

        /**
         * 服务中
         */
        DRV_STATUS_SERVICE(4),

        /**
         * 服务结束
         */
        DRV_STATUS_FINISH(5),

        /**
         * 取消
         */
        DRV_STATUS_CANCEL(7),

        /**
         * 订单调度中
         */
        DRV_STATUS_DISPATCH(8),

        /**
         * 平台取消
         */
        DRV_STATUS_ORDER_SERVER_CANCEL(11),

        /**
         * 服务端订单无效
         */
        DRV_STATUS_ORDER_INVALID(12),

        /**
         * 其他
         */
        DRV_STATUS_OTHERS(3000);

        private int mType;

        OrderStatus(int type) {
            mType = type;
        }

        /**
         * Enum constants are shared, so this overwrites the code for every user of the constant,
         * and value() returns the new code everywhere in the process.
         */
        public final OrderStatus trans(int type) {
            mType = type;
            return this;
        }

        public final int value() {
            return mType;
        }

    }
}
