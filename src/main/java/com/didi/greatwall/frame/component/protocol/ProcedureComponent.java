/*
 * Holds the three parts of one step: the procedure that names and reports it, the result that
 * carries its parameters and next procedure id, and the component instance that runs it. Instances
 * come only from create, and the getters return the stored references.
 */
package com.didi.greatwall.frame.component.protocol;

import com.didi.greatwall.frame.component.procedure.IProcedure;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.protocol.Component;

public class ProcedureComponent {

    private final IProcedure procedure;

    private final ProcedureResult result;

    private final Component component;

    private ProcedureComponent(IProcedure procedure, ProcedureResult result, Component component) {
        this.procedure = procedure;
        this.result = result;
        this.component = component;
    }

    public final ProcedureResult getResult() {
        return result;
    }

    public final Component getComponent() {
        return component;
    }

    public final IProcedure getProcedure() {
        return procedure;
    }

    public static ProcedureComponent create(IProcedure procedure, ProcedureResult result, Component component) {
        return new ProcedureComponent(procedure, result, component);
    }
}
