/*
 * Moves the flow from one procedure to the next. navigate logs and reports a procedure id and
 * hands it to the progress helper. navigateWithResult takes a resolved ProcedureResult, picks a
 * procedure by its type (falling back to a default), loads the component named by the procedure's
 * bizType and switches to it. Any exception, or a missing component, becomes event 101 on the
 * listener, which ComponentListenerAdapter maps to 4 and treats as the end of the flow.
 */
package com.didi.greatwall.frame.component.protocol;

import android.content.Context;

import com.didi.greatwall.frame.component.act.GreatWallProgressHelper;
import com.didi.greatwall.frame.component.convert.ComponentParamsConvert;
import com.didi.greatwall.frame.component.convert.DefaultParamsConvert;
import com.didi.greatwall.frame.component.procedure.DefaultProcedure;
import com.didi.greatwall.frame.component.procedure.IProcedure;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Collections;

public final class Protocol {

    private static GLogger logger = GLogger.create();

    public static void navigate(Context context, String procedureId, ProcedureComponent lastProcedureComponent, ComponentListener listener) {
        try {
            logger.debug("Protocol.navigation procedureId " + procedureId);
            LogReport.getInstance().report("2", Collections.singletonMap("procedureId", procedureId));
            GreatWallProgressHelper.start(context, procedureId, lastProcedureComponent, listener);
        } catch (Exception e) {
            logger.error("Protocol.navigation  " + e.getMessage());
            if (listener != null) {
                listener.onEvent(101, null);
            }
        }
    }


    public static void navigateWithResult(Context context, ProcedureComponent lastProcedureComponent, ProcedureResult procedureResult, ComponentListener listener) {
        try {
            logProcedureResult(procedureResult);
            // Two string-keyed lookups are chained: procedureType selects the procedure, and that
            // procedure's bizType selects the component, so several procedure types may share one
            // component.
            IProcedure procedure = createProcedure(procedureResult.procedureType);
            Component component = loadService(Component.class, procedure.bizType());
            if (component != null) {
                // The parameter converter is looked up by procedureType, not by bizType.
                executeNextComponent(context, findParamsConvert(procedureResult.procedureType), lastProcedureComponent, ProcedureComponent.create(procedure, procedureResult, component), listener);
            } else {
                if (listener != null) {
                    listener.onEvent(101, null);
                }
                logger.debug("Protocol.navigation 2 component == null, ProcedureType: " + procedure.providerKey() + " RealType: " + procedure.bizType());
            }
        } catch (Exception e) {
            logger.error("Protocol.navigation 2 " + e.getMessage());
            if (listener != null) {
                listener.onEvent(101, null);
            }
        }
    }

    public static IProcedure createProcedure(String procedureType) {
        IProcedure iProcedure = loadService(IProcedure.class, procedureType);
        if (iProcedure != null) {
            return iProcedure;
        }
        // An unregistered type still yields a procedure, so the flow does not stop at this lookup.
        return new DefaultProcedure(procedureType);
    }

    private static void logProcedureResult(ProcedureResult procedureResult) {
        try {
            LogReport.getInstance().report("4", Collections.singletonMap("ProcedureResult", GsonUtils.toJson(procedureResult)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static ComponentParamsConvert findParamsConvert(String realType) {
        ComponentParamsConvert paramsConvert = loadService(ComponentParamsConvert.class, realType);
        if (paramsConvert != null) {
            return paramsConvert;
        }
        return new DefaultParamsConvert();
    }

    /**
     * Callers treat a null return as having no registered provider, and then either substitute a
     * default or report 101.
     */
    private static <T> T loadService(Class<T> clz, String provider) {
        ServiceLoader<T> loader = ServiceLoader.a(clz, provider);
        return loader.a();
    }

    /**
     * The previous component is only paused while the new one is created and started, and it is
     * stopped and destroyed last, so it outlives the new component's start. The new component
     * receives a listener adapter built around the incoming listener, which keeps gathering
     * results into the same JSON object.
     */
    private static void executeNextComponent(Context context, ComponentParamsConvert componentParamsConvert, ProcedureComponent lastProcedureComponent, ProcedureComponent currentProcedureComponent, ComponentListener listener) {
        if (lastProcedureComponent != null) {
            ComponentExecutor.pause(lastProcedureComponent.getComponent());
            try {
                logger.debug("Protocol executeNextComponent pause " + lastProcedureComponent.getProcedure().providerKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentProcedureComponent.getComponent() != null) {
            Component currentComponent = currentProcedureComponent.getComponent();
            // The bundle combines this step's result with the shared token, data and params held
            // in Constants.
            ComponentExecutor.create(currentComponent, context, componentParamsConvert.toBundle(currentProcedureComponent.getResult(), Constants.greatWallParams.getToken(), Constants.greatWallParams.getData(), Constants.greatWallParams.getParams()), createListenerAdapter(context, currentProcedureComponent, listener));
            ComponentExecutor.startAndResume(currentComponent);
            // The result is reported only after the component has started; a failure here is
            // printed and ignored.
            applyResult(currentProcedureComponent);
            try {
                logger.debug("Protocol executeNextComponent create " + currentProcedureComponent.getProcedure().providerKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (lastProcedureComponent != null) {
            ComponentExecutor.stopAndDestroy(lastProcedureComponent.getComponent());
            try {
                logger.debug("Protocol executeNextComponent stopAndDestroy " + lastProcedureComponent.getProcedure().providerKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyResult(ProcedureComponent procedureComponent) {
        try {
            procedureComponent.getProcedure().reportResult(procedureComponent.getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches build the same kind of adapter; a null procedureComponent simply yields an
     * adapter with no procedure attached.
     */
    private static ComponentListenerAdapter createListenerAdapter(Context context, ProcedureComponent procedureComponent, ComponentListener listener) {
        if (procedureComponent != null) {
            return ComponentListenerAdapter.create(context, listener, procedureComponent);
        }
        return ComponentListenerAdapter.create(context, listener, null);
    }
}
