package com.didi.at.core.parser;

/**
 * desc 封装用例配置
 */
public class ATCaseConfig {
    /**
     * Result is a non-static inner class, so each Result needs an enclosing ATCaseConfig instance.
     */
    public ATCaseConfig() {

    }

    /**
     * desc 测试用例的结果
     */
    public final class Result {
    }
}
