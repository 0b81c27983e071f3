/*
 * Describes the OCR step: results log under "11" and failures under "12". Its provider key and
 * bizType are both "OCR_SDK_PROCEDURE", and its flow name is "ocr".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "OCR_SDK_PROCEDURE")
public class OCRProcedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "11";
    }

    @Override
    protected final String failureCode() {
        return "12";
    }

    @Override
    public final String providerKey() {
        return "OCR_SDK_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "OCR_SDK_PROCEDURE";
    }

    @Override
    public final String flowName() {
        return "ocr";
    }
}
