/*
 * Asks the server for the next procedure of a flow and hands the answer to
 * Protocol.navigateWithResult. start stages the component code, procedure component and listener
 * in ActivityBridge static fields and queryProcedure2 reads them back, so a later start overwrites
 * what an earlier one staged. Token, greatId, step and extra params come from
 * Constants.greatWallParams, which must be set before start. A loading indicator stays up during
 * the request and is dismissed on success, on failure and on a synchronous exception.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;

import com.didi.greatwall.frame.component.protocol.ActivityBridge;
import com.didi.greatwall.frame.component.protocol.ComponentListenerAdapter;
import com.didi.greatwall.frame.component.protocol.ProcedureComponent;
import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.HttpRequester;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

import java.io.Serializable;
import java.util.Collections;

public class GreatWallProgressHelper {

    public static void start(Context context, String componentCode, ProcedureComponent procedureComponent, ComponentListener componentListener) {
        ActivityBridge.componentCode = componentCode;
        ActivityBridge.procedureComponent = procedureComponent;
        ActivityBridge.componentListener = componentListener;
        context = context.getApplicationContext();
        queryProcedure2(context);
    }

    private static void queryProcedure2(final Context context) {
        // Copied into final locals so the callbacks use the values staged by this start even if
        // ActivityBridge changes before the response arrives.
        final ProcedureComponent component = ActivityBridge.procedureComponent;
        final ComponentListener listener = ActivityBridge.componentListener;
        final String componentCode = ActivityBridge.componentCode;
        final DiSafetyLoading loading = new DiSafetyLoading(context);
        loading.show();
        try {
            HttpRequester.getInstance(context).getRequester()
                    .queryProcedure(Constants.greatWallParams.getToken(),
                    Constants.greatWallParams.getGreatId(), componentCode, "2.0.8.13",
                    getExtraParams(), Constants.greatWallParams.getStep(),
                    new AbsRpcCallback() {

                        @Override
                        protected void onFailure(int code, String msg) {
                            loading.dismiss();
                            // Failure and success both report under the same event id, carrying
                            // the callback's code.
                            LogReport.getInstance().report("3", Collections.singletonMap("code", (Object) code));
                            if (listener != null) {
                                // A ComponentListenerAdapter gets 101, and every other listener
                                // gets 4.
                                if (listener instanceof ComponentListenerAdapter) {
                                    listener.onEvent(101, null);
                                }else{
                                    listener.onEvent(4, null);
                                }
                            }
                        }

                        @Override
                        protected void onSuccess(Serializable bean, int code, String msg) {
                            // The bean is cast without a type check, so the requester must deliver
                            // a ProcedureResult here.
                            onProcedureResult((ProcedureResult) bean, code, msg);
                        }

                        private void onProcedureResult(ProcedureResult procedureResult, int code, String msg) {
                            loading.dismiss();
                            LogReport.getInstance().report("3", Collections.singletonMap("code", (Object) code));
                            // On success this helper does not call the listener itself; it passes
                            // the listener and component on to navigation.
                            Protocol.navigateWithResult(context, component, procedureResult, listener);
                        }
                    });
        } catch (Exception e) {
            // Covers a synchronous throw, for example a null Constants.greatWallParams or a
            // non-String extra; the indicator is dismissed and the listener gets 101.
            loading.dismiss();
            GLogger.create().error("GreatWallMiddleActivity  => " + e.getMessage());
            if (listener != null) {
                listener.onEvent(101, null);
            }
        }
    }

    /**
     * Returns the JSON text "{}" when there are no global params or no param map; otherwise it
     * casts the optParam result for "extra", with "{}" passed as its default, to String, so a
     * non-String value throws ClassCastException inside queryProcedure2's try.
     */
    private static String getExtraParams() {
        final String DEFAULT_PARAMS_LOCAL_ONLINE = "{}";
        if (Constants.greatWallParams != null && Constants.greatWallParams.getParams() != null) {
            return (String) Constants.greatWallParams.optParam("extra", DEFAULT_PARAMS_LOCAL_ONLINE);
        }
        return DEFAULT_PARAMS_LOCAL_ONLINE;
    }
}
