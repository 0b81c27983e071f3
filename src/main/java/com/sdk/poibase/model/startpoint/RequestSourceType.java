/*
 * Holds Operation, a memberless marker annotation kept only in source code.
 */
package com.sdk.poibase.model.startpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一系列触发请求的行为
 */

public class RequestSourceType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {
    }

}
