/*
 * Sends procedure outcomes to LogReport under event codes chosen by each subclass. reportResult
 * logs a ProcedureResult as Gson JSON under successCode, and report logs a numeric code with an
 * optional JSON result under failureCode.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didichuxing.dfbasesdk.utils.GsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsProcedure implements IProcedure {

    protected abstract String successCode();

    protected abstract String failureCode();

    @Override
    public final void reportResult(ProcedureResult result) {
        LogReport.getInstance().report(successCode(), Collections.singletonMap("ProcedureResult", GsonUtils.toJson(result)));
    }

    @Override
    public final void report(int code, JSONObject result) {
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("code", code);
        // A null result is sent as an empty string; for example, FaceProcedure's report(3, null)
        // logs code "8" with {code=3, result=""}.
        resultMap.put("result", result != null ? result.toString() : "");
        LogReport.getInstance().report(failureCode(), resultMap);
    }
}
