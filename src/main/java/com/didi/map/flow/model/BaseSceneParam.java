/*
 * Abstract base holding one scene method name constant, with a source-only StringDef annotation
 * that restricts annotated String values to it.
 */
package com.didi.map.flow.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseSceneParam {
   public static final String METHOD_NAME_SCAN_QR_MODIFY_DEPARTURE = "scan_qr_modify_departure";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({METHOD_NAME_SCAN_QR_MODIFY_DEPARTURE})
    public @interface SceneMethodName {
    }
}
