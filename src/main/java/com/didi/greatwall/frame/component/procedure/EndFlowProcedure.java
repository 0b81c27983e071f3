/*
 * Describes the end-of-flow step: results log under "15" and failures under "-2", a code it shares
 * with the default, H5 and native procedures. Its key and bizType are "END_FLOW_PROCEDURE", and
 * its flow name is "endFlow".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "END_FLOW_PROCEDURE")
public class EndFlowProcedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "15";
    }

    @Override
    protected final String failureCode() {
        return "-2";
    }

    @Override
    public final String providerKey() {
        return "END_FLOW_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "END_FLOW_PROCEDURE";
    }

    @Override
    public final String flowName() {
        return "endFlow";
    }
}
