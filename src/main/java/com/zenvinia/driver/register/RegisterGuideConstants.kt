package com.zenvinia.driver.register

/**
 * 常量
 */
class RegisterGuideConstants {
    companion object {

    }

    /**
     * 司机注册状态
     **/
    enum class RegisterStatus(val value: Int) {
        /**
         * Each entry carries its integer code in value, running from 0 to 4.
         */
        UNKNOWN(0),       //未知
        UNREGISTERED(1),  //未注册
        ACCESSING(2),     //注册中
        ACCESS_FAIL(3),   //注册失败
        REGISTERED(4),    //已注册
    }
    /**
     * 注册中的司机类型
     **/
    enum class TypeOfDriver(val value: Int) {
        NEW(1),           //判断为新注册的司机
        OLD(2),           //判断为已注册的老司机
    }
}
