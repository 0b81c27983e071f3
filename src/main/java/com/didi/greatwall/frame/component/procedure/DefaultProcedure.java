/*
 * A generic procedure for any name: the provider key, bizType and flow name all return the
 * procedureName given to the constructor. Results are reported under "-1" and failures under "-2".
 */
package com.didi.greatwall.frame.component.procedure;

/**
 * Carries no ServiceProvider alias, so it is created directly with a name.
 */
public class DefaultProcedure extends AbsProcedure {

    private final String procedureName;

    public DefaultProcedure(String procedureName) {
        this.procedureName = procedureName;
    }

    @Override
    public final String providerKey() {
        return procedureName;
    }

    @Override
    public final String bizType() {
        return procedureName;
    }

    @Override
    public final String flowName() {
        return procedureName;
    }

    @Override
    protected final String successCode() {
        return "-1";
    }

    @Override
    protected final String failureCode() {
        return "-2";
    }
}
