package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;

import com.didi.greatwall.frame.http.data.ProcedureResult;

import org.json.JSONObject;

/** Turns a procedure's parameters into the arguments of the component that runs it. */
public interface ComponentParamsConvert {
    Bundle toBundle(ProcedureResult procedureResult, String token, String notifyInfo, JSONObject procedureParams);
}
