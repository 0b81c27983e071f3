/*
 * Contract for a flow step: three string identifiers, one call that reports a ProcedureResult and
 * one that reports a code with optional JSON.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didi.greatwall.frame.http.data.ProcedureResult;

import org.json.JSONObject;

public interface IProcedure {

    String providerKey();

    String bizType();

    String flowName();

    void reportResult(ProcedureResult result);

    void report(int code, JSONObject result);
}
