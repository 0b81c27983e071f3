package com.didi.at.core.brain.biz;

/**
 * desc 业务事件的状态信息上报
 */
public class ATTracePoint {

    /**
     * 业务关键状态
     */
    public static final class BizValidatePoint {
    }

    /**
     * 临时业务状态
     */
    public static final class BizTransientPoint {
    }
}
