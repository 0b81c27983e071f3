/*
 * Declares two empty, source-retained annotation types, VerticalPosition and HorizontalPosition,
 * with no members.
 */
package com.didi.sdk.view.tips;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 水平垂直的位置
 */
public class Position {
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
    }

}
