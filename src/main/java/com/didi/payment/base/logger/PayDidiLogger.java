/*
 * Implements the payment logging interface on top of the logging library. Construction fetches a
 * logger named "PayLog" and sets its header type to short, and the instance keeps that logger for
 * its lifetime; the class is package-private.
 */
package com.didi.payment.base.logger;

import android.text.TextUtils;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.Map;

/**
 * 包名：com.didi.payment.base.logger
 * 描述：封装Logger库
 */
class PayDidiLogger implements IPayLogger {

    private Logger logger;

    public PayDidiLogger() {
        logger = LoggerFactory.getLogger("PayLog");
        logger.setHeaderType(HeaderType.SHORT);
    }

    @Override
    public final void log(String msg, Map<String, Object> params) {

        if (!TextUtils.isEmpty(msg)) {
        }
    }

    public static class LogType {
    }

}
