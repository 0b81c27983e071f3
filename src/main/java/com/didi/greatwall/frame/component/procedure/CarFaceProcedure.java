/*
 * Describes the car-face step: results log under code "5" and failures under "6". Its provider key
 * and bizType are both "CARFACE_SDK_PROCEDURE", and its flow name is "carFace".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "CARFACE_SDK_PROCEDURE")
public class CarFaceProcedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "5";
    }

    @Override
    protected final String failureCode() {
        return "6";
    }

    @Override
    public final String providerKey() {
        return "CARFACE_SDK_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "CARFACE_SDK_PROCEDURE";
    }

    @Override
    public final String flowName() {
        return "carFace";
    }
}
