package com.didi.hawaii.basic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Display states handed with a bubble or radar icon: hide it, show it, or update the one shown. */
public final class DisPlayType {
    public static final int HIDE = 0;
    public static final int SHOW = 1;
    public static final int UPDATE = 2;

    @IntDef({HIDE, SHOW, UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }

    private DisPlayType() {
    }
}
