/*
 * Logging contract that takes an event name and a map of parameters.
 */
package com.didi.payment.base.logger;

import java.util.Map;

/**
 * 包名：com.didi.payment.base.logger
 * 描述：日志打印能力接口
 */
public interface IPayLogger {

    void log(String event, Map<String, Object> params);

}
