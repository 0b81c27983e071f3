/*
 * Ends a flow: on resume it parses the procedure result JSON passed in the arguments and tells the
 * listener whether the procedure succeeded, optionally showing a toast. onCreate must run first
 * because it stores the context, arguments and listener that onResume reads. The context is held
 * weakly so the component does not keep it alive.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.ref.WeakReference;

@ServiceProvider(alias = "END_FLOW_PROCEDURE")
public class GreatWallEndFlowProcedureComponent extends GreatWallBaseComponent {

    private WeakReference<Context> contextRef;
    private Bundle arguments;
    private ComponentListener listener;

    @Override
    public void onCreate(Context context, Bundle arguments, ComponentListener componentListener) {
        super.onCreate(context, arguments, componentListener);
        contextRef = new WeakReference<>(context);
        this.arguments = arguments;
        this.listener = componentListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (arguments != null) {
            // Reads the same key under which the param converters store the Gson-serialized
            // ProcedureResult.
            String procedureResultJson = arguments.getString("result_params");
            ProcedureResult procedureResult = null;
            if (!TextUtils.isEmpty(procedureResultJson)) {
                // Malformed JSON is only printed; procedureResult stays null and control falls to
                // the 101 branch below.
                try {
                    procedureResult = GsonUtils.fromJson(procedureResultJson, ProcedureResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A false success flag gives event 1 and a true one gives 0; the toast appears only on
            // success, after the event, when showToast is set, the message is non-empty and the
            // context is still alive.
            if (procedureResult != null && procedureResult.procedureParam != null) {
                if (!procedureResult.procedureParam.success) {
                    listener.onEvent(1, null);
                } else {
                    listener.onEvent(0, null);

                    if (procedureResult.procedureParam.showToast && !TextUtils.isEmpty(procedureResult.procedureParam.toastMsg)) {
                        Context context = contextRef.get();
                        if (context != null) {
                            ToastHelper.showShort(context, procedureResult.procedureParam.toastMsg);
                        }
                    }
                }
            } else {
                // Empty or unparsable result data, or a result without procedureParam, ends in
                // 101.
                if (listener != null) {
                    listener.onEvent(101, null);
                }
            }
        } else {
            // Missing arguments give the same 101 as missing result data.
            if (listener != null) {
                listener.onEvent(101, null);
            }
        }
    }
}
