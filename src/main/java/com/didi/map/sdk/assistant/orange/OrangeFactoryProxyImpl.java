/*
 * Exposes the assistant presenters to host code through proxy interfaces, and is registered as the
 * SPI implementation of IOrangeFactoryProvider. makePresenter builds a presenter with
 * OrangePresenterFactory and wraps it in IOrangeAssistantPresenterProxyImpl, which forwards the
 * lifecycle and view calls unchanged. The wrapper's onCreate is where data is translated: the
 * host's InitParams become an IOrangeAssistantPresenter.InitParamsBuilder. It wraps the host
 * callback, the container view and the action executor so that each side only sees its own types.
 */
package com.didi.map.sdk.assistant.orange;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orangeproxy.ActionExecResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.ActionResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.HostCallBackProxy;
import com.didi.map.sdk.assistant.orangeproxy.IActionExecutorWithResultProxy;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeAssistantPresenterProxy;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeFactoryProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IOrangeFactoryProvider.class)
public class OrangeFactoryProxyImpl implements IOrangeFactoryProvider{

    @Override
    public IOrangeAssistantPresenterProxy makePresenter(final Context context, final String pageName, Bundle bundle) {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.makePresenter(context, pageName,bundle);
        IOrangeAssistantPresenterProxyImpl presenterProxy =  new IOrangeAssistantPresenterProxyImpl();
        presenterProxy.presenter = presenter;
        presenterProxy.context = context;
        return presenterProxy;
    }

    /**
     * Both fields are set by makePresenter before the wrapper is handed out; every forwarding
     * method dereferences presenter, so a wrapper built any other way needs presenter assigned
     * first.
     */
    public static final class IOrangeAssistantPresenterProxyImpl implements IOrangeAssistantPresenterProxy{

        public IOrangeAssistantPresenter presenter;
        public Context context;

        @Override
        public final  boolean  attachKeyboardView(Bundle bundle) {
           return presenter.attachKeyboardView(bundle);
        }

        @Override
        public final int getCurrentState() {
            return presenter.getCurrentState();
        }

        /** Whether the app may use the microphone (record-audio permission granted). */
        @Override
        public final boolean isRecordAudioEnable() {
            // A null context gives false without asking for the permission state.
            return context != null && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public final boolean isInitFinish() {
            return presenter.isInitFinish();
        }

        @Override
        public final void onCreate(InitParams params) {
            // Only the parts the host supplied are set on the builder; a missing callback,
            // container or executor leaves the builder's own value for that part untouched.
            IOrangeAssistantPresenter.InitParamsBuilder builder = new IOrangeAssistantPresenter.InitParamsBuilder();
            final HostCallBackProxy hostCallBack = params.getHostCallBack();
            if(hostCallBack != null){
                // Adapter from the presenter's HostCallBack to the host's HostCallBackProxy; apart
                // from the map centre and the denied-permission event, each method forwards one to
                // one.
                builder.hostCallBack = new HostCallBack() {
                    @Override
                    public final void audioPermissionForbiddenInCallState(boolean forbidden) {
                         hostCallBack.audioPermissionForbiddenInCallState(forbidden);
                    }

                    @Override
                    public final void audioPermissionForbiden(boolean forbidden) {
                        hostCallBack.audioPermissionForbiden(forbidden);
                    }

                    @Override
                    public final Latlng getHostMapCenter() {
                        // The centre comes from the location SDK's last known device location, not
                        // from any map view, and is null while no location is known.
                        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
                        Latlng result = null;
                        if (location != null) {
                          result = new Latlng(location.getLatitude(), location.getLongitude());
                        }
                        return result;
                    }

                    @Override
                    public final void onInitFinish() {
                        hostCallBack.onInitFinish();
                    }

                    @Override
                    public final void onMultiTurnFinish() {
                        hostCallBack.onMultiTurnFinish();
                    }

                    @Override
                    public final void onQuitView() {
                        hostCallBack.onQuitView();

                    }

                    @Override
                    public final void onStatusChanged(int status) {
                        hostCallBack.onStatusChanged(status);
                    }

                    @Override
                    public final  void onWakeup() {
                        hostCallBack.onWakeup();
                    }

                    @Override
                    public final void onRequestAudioPermissionDenied() {
                        // The host proxy has no own event for it: a refused microphone is told as
                        // a forbidden one.
                        hostCallBack.audioPermissionForbiden(true);
                    }
                };
            }
            ViewGroup voiceContainer = params.getVoiceAssistantContainer();
            if(voiceContainer != null){
                builder.container(voiceContainer);
            }
            final IActionExecutorWithResultProxy iActionExecutorWithResultProxy = params.getActionExecutorWithResult();
            if(iActionExecutorWithResultProxy != null){
                // Bridges execution across the type boundary. The ActionResult is copied field by
                // field into an ActionResultProxy and the host executes it; only exeStatus and
                // closeType are copied back into a new ActionExecResult.
                builder.actionExecutor(new IActionExecutorWithResult() {
                    @Override
                    public final ActionExecResult executeAction(ActionResult result) {
                        ActionResultProxy resultProxy = null;
                        // A null result reaches the host as a null proxy; executResult is not
                        // among the copied fields, so the host never sees an earlier outcome.
                        if (result != null) {
                            resultProxy = new ActionResultProxy();
                            resultProxy.action = result.action;
                            resultProxy.action_Property = result.action_Property;
                            resultProxy.actionFailTts =  result.actionFailTts;
                            resultProxy.sessionId =  result.sessionId;
                            resultProxy.actionSuccTts =  result.actionSuccTts;
                            resultProxy.actionSkipTts = result.actionSkipTts;
                            resultProxy.keep_listen = result.keep_listen;
                            resultProxy.session_info = result.session_info;
                            resultProxy.keepListenTip = result.keepListenTip;
                        }
                        ActionExecResultProxy actionExecResultProxy = iActionExecutorWithResultProxy.executeAction(resultProxy);
                        ActionExecResult actionExecResult = null;
                        // A null answer from the host stays null, and handleExeStatus in
                        // OrangeActionExecutor treats a null result as a failure.
                        if (actionExecResultProxy != null) {
                            actionExecResult = new ActionExecResult();
                            actionExecResult.exeStatus = actionExecResultProxy.exeStatus;
                            actionExecResult.closeType = actionExecResultProxy.closeType;
                        }
                        return actionExecResult;
                    }
                });
            }
            // Copied whether or not it was set by the host, then the built params go to the
            // wrapped presenter, so this call needs presenter set by makePresenter first.
            builder.startAssistantWhenOnCreate = params.getStartAssistantWhenOnCreate();
            presenter.onCreate(builder.build());
        }

        @Override
        public final void onDestroy() {
            presenter.onDestroy();
        }

        @Override
        public final void onHide() {
              presenter.onHide();
        }

        @Override
        public final void onPause() {
            presenter.onPause();
        }

        @Override
        public final void onResume() {
            presenter.onResume();
        }

        @Override
        public final void onShow() {
            presenter.onShow();
        }

        @Override
        public final void performOrangeViewClick() {
            presenter.performOrangeViewClick();
        }

        @Override
        public final void performOrangeViewWake() {
            presenter.performOrangeViewWake();
        }

        @Override
        public final void performQuitViewClick() {
            presenter.performQuitViewClick();
        }
    }
}
