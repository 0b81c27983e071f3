/*
 * Holds CurrentPage, a memberless marker annotation discarded after compilation.
 */
package com.sdk.poibase.model.startpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Page {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CurrentPage {
    }

}
