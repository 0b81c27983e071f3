/*
 * Describes the door-god step: results log under "9" and failures under "10". Its provider key is
 * "DOORGOD_SDK_PROCEDURE", while its bizType "DOORGOD" matches the alias of GodParamsAdapter, and
 * its flow name is "doorGod".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "DOORGOD_SDK_PROCEDURE")
public class GodProcedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "9";
    }

    @Override
    protected final String failureCode() {
        return "10";
    }

    @Override
    public final String providerKey() {
        return "DOORGOD_SDK_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "DOORGOD";
    }

    @Override
    public final String flowName() {
        return "doorGod";
    }
}
