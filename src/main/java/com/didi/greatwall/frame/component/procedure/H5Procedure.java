/*
 * Describes the H5 page step: results log under "13" and failures under "-2", a code it shares
 * with the default, end-flow and native procedures. Its key and bizType are "H5_PAGE_PROCEDURE",
 * and its flow name is "h5".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "H5_PAGE_PROCEDURE")
public class H5Procedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "13";
    }

    @Override
    protected final String failureCode() {
        return "-2";
    }

    @Override
    public final String providerKey() {
        return "H5_PAGE_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "H5_PAGE_PROCEDURE";
    }

    @Override
    public final String flowName() {
        return "h5";
    }
}
