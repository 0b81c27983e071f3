/*
 * Names the ride stages (home, confirm, response, wait, trip, finish and cancel), each paired with
 * the scene string held in sceneName.
 */
package com.lorretro.djcar.business.common.const_

enum class CasperScene(val sceneName: String) {

    /**
     * 首页
     */
    HOME("homev2"),

    CONFIRM("confirm"),

    /**
     * 司机应答
     */
    RESPONSE("response"),

    /**
     * 等候司机，待上车阶段。
     */
    WAIT("wait"),

    /**
     * 行程中。
     */
    TRIP("inservice"),

    /**
     * 订单完成。
     */
    FINISH("finish"),

    /**
     * 取消用车
     */
    CANCEL("cancel"),
}
