/*
 * Inherited by IDqrStatistics; its nested DECODE_TYPE annotation is kept in source only, not class
 * files.
 */
package com.didi.dqr.statistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 扫码参数统一化配置
 */
public interface IDqrStatisticsConstants {

    @Retention(RetentionPolicy.SOURCE)
    @interface DECODE_TYPE {
    }

}
