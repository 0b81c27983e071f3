/*
 * Describes the native page step: results log under "14" and failures under "-2", a code it shares
 * with the default, end-flow and H5 procedures. Its key and bizType are "NATIVE_PAGE_PROCEDURE",
 * and its flow name is "native".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "NATIVE_PAGE_PROCEDURE")
public class NativeProcedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "14";
    }

    @Override
    protected final String failureCode() {
        return "-2";
    }

    @Override
    public final String providerKey() {
        return "NATIVE_PAGE_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "NATIVE_PAGE_PROCEDURE";
    }

    @Override
    public final String flowName() {
        return "native";
    }
}
