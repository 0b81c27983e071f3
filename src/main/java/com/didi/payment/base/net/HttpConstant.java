package com.didi.payment.base.net;

/**
 * Http常量
 */
public interface HttpConstant {

    /**
     * http请求的方法名
     */
    interface HttpName {
    }

    /**
     * ContentType
     */
    interface ContentType {
    }

    /**
     * 错误类型
     */
    interface HttpError {
    }

}
