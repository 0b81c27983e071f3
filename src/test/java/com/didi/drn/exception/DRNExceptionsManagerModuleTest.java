package com.didi.drn.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.DRNServiceManager;
import com.didi.drn.exception.type.JavascriptException;
import com.didi.drn.headlesstask.DRNHeadlessJsTaskEventListener;
import com.didi.drn.turbo.DRNTurboReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** RN exception handling job: a JS error reported to "ExceptionsManager" reaches the context's task listener as a JavascriptException; the bridge-registration noise is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNExceptionsManagerModuleTest {

    @Test
    public void jsErrorReachesTheContextsListener() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        List<Throwable> errors = new ArrayList<>();
        List<Boolean> fatal = new ArrayList<>();
        DRNServiceManager.contextListeners.put(context, new DRNHeadlessJsTaskEventListener() {
            @Override public void onError(Throwable throwable, boolean isFatal) { errors.add(throwable); fatal.add(isFatal); }
            @Override public void onHeadlessJsTaskStart(int taskId) { }
            @Override public void onHeadlessJsTaskFinish(int taskId) { }
            @Override public void onReactContextInitialized(com.facebook.react.bridge.ReactContext reactContext) { }
        });
        try {
            DRNExceptionsManagerModule module = (DRNExceptionsManagerModule) new DRNTurboReactPackage().getModule("ExceptionsManager", context);

            WritableMap noise = Arguments.createMap();
            noise.putString("message", "Failed to call into JavaScript module method RCTDeviceEventEmitter.emit(). Module has not been registered as callable.");
            module.reportException(noise);

            WritableMap error = Arguments.createMap();
            error.putString("message", "undefined is not a function");
            error.putString("name", "TypeError");
            error.putBoolean("isFatal", false);
            WritableMap extra = Arguments.createMap(); // RN's JS ExceptionsManager always sends extraData
            extra.putString("rawStack", "at render (index.bundle:1:42)");
            error.putMap("extraData", extra);
            module.reportException(error);
            ShadowLooper.idleMainLooper();

            assertEquals(1, errors.size());
            JavascriptException reported = (JavascriptException) errors.get(0);
            assertEquals("undefined is not a function", reported.getTitle());
            assertEquals("at render (index.bundle:1:42)", reported.getMsg());
            assertFalse(reported.isFatal());
            assertEquals(com.didi.drn.exception.type.ExceptionFrom.RN, reported.getFrom());
            assertEquals(List.of(true), fatal); // the listener is told through the task-error path, which marks it fatal for the task
        } finally {
            DRNServiceManager.contextListeners.remove(context);
        }
    }
}
