/*
 * Describes the face step: results log under "7" and failures under "8". Its provider key is
 * "FACE_SDK_PROCEDURE", but its bizType "FACE" matches the face parameter adapter's alias, and its
 * flow name is "face".
 */
package com.didi.greatwall.frame.component.procedure;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "FACE_SDK_PROCEDURE")
public class FaceProcedure extends AbsProcedure {

    @Override
    protected final String successCode() {
        return "7";
    }

    @Override
    protected final String failureCode() {
        return "8";
    }

    @Override
    public final String providerKey() {
        return "FACE_SDK_PROCEDURE";
    }

    @Override
    public final String bizType() {
        return "FACE";
    }

    @Override
    public final String flowName() {
        return "face";
    }
}
