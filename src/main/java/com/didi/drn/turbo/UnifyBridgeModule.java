/*
 * Bridges JavaScript calls into a unified native bridge object and turns its replies into promise
 * results. loadAllMethods, callNative and callFusion forward to the bridge, the last two on the UI
 * thread, and settle the promise through handleResult; callNative sends the function name
 * localEvent to LocalEventModule instead. postDRNMessage records render timing for the container
 * behind a root tag on lifecycle messages and always resolves success. Rejections share one error
 * code and carry errCode, errMsg and success false.
 */
package com.didi.drn.turbo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.api.DRNFunctionCallback;
import com.didi.drn.api.core.DRNContainer;
import com.didi.drn.localevent.LocalEventModule;
import com.didi.drn.util.Logger;
import com.didi.drn.util.TrackerPerformance;
import com.didichuxing.unifybridge.adapter.rn.IRNUniBridge;
import com.didichuxing.unifybridge.adapter.rn.RNUniBridge;
import com.facebook.fbreact.specs.NativeDRNUnifyBridgeSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSONArguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = "RTNUnifyBridge")
public class UnifyBridgeModule extends NativeDRNUnifyBridgeSpec {

  /**
   * Returned by getName and compared by DRNTurboReactPackage when it builds this module.
   */
  public static String NAME = "RTNUnifyBridge";
  private static final String ERROR_INVALID_UNIFY_BRIDGE_MODULE = "ERROR_INVALID_UNIFY_BRIDGE_MODULE";
  /**
   * Given the React context in the constructor; setUniBridgeContext can replace that context
   * later.
   */
  private final IRNUniBridge uniBridge = new RNUniBridge();
  public static final String DRN_LIFECYCLE = "DRN_LIFECYCLE";
  public static final String DRN_LIFECYCLE_BEFORE_CREATE = "DRN_LIFECYCLE_BEFORE_CREATE";
  public static final String DRN_LIFECYCLE_AFTER_RENDER = "DRN_LIFECYCLE_AFTER_RENDER";
  private ReactApplicationContext mReactApplicationContext;

  public UnifyBridgeModule(ReactApplicationContext reactContext) {
    super(reactContext);
    uniBridge.setContext(reactContext);
    mReactApplicationContext = reactContext;
  }

  @ReactMethod
  @Override
  public void loadAllMethods(Promise promise) {
    Logger.INSTANCE.log("UnifyBridgeModule", "loadAllMethods start");
    if (uniBridge != null) {
      // The bridge replies through a callback, so the promise is settled when that callback runs,
      // not when this method returns.
      uniBridge.loadAllMethods(obj -> handleResult(promise, obj));
    } else {
      promise.reject(
        ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-1, "uniBridge is null"));
    }
  }

  @ReactMethod
  @Override
  public void callNative(String func, ReadableMap param, Promise promise) {
    Logger.INSTANCE.log("UnifyBridgeModule", "callNative: func is: " + func + ",param is: " + param.toString());
    try {
      // localEvent runs on the calling thread; its callback resolves with the JSON converted to a
      // React map, or rejects if conversion fails.
      if ("localEvent".equals(func)) {
        LocalEventModule.INSTANCE.invokeLocalEvent(
                param.toString(),
                new DRNFunctionCallback() {
                  @Override
                  public void onCallback(@NonNull JSONObject jsonObject) {
                    try {
                      promise.resolve(JSONArguments.fromJSONObject(jsonObject));
                    } catch (JSONException e) {
                      promise.reject(ERROR_INVALID_UNIFY_BRIDGE_MODULE, createErrorMap("rootViewTag or localEvent is illegal"));
                    }
                  }
                });
      } else {
        // Other functions are posted to the UI thread, so the catch below covers only the
        // localEvent branch and the posting itself, not the runnable's body.
        UiThreadUtil.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              if (uniBridge != null) {
                uniBridge.callNative(
                  func,
                  param.toString(),
                  obj -> handleResult(promise, obj));
              } else {
                promise.reject(
                  ERROR_INVALID_UNIFY_BRIDGE_MODULE, createErrorMap("uniBridge is null"));
              }
            }
          });
      }
    } catch (Exception e) {
      promise.reject(
        ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-1, "invoke is failed"));
    }
  }

  @ReactMethod
  @Override
  public void callFusion(String func, ReadableMap param, Promise promise) {
    // Same route as callNative's non-local branch: posted to the UI thread, passed the map's
    // string form, settled by handleResult.
    Logger.INSTANCE.log("UnifyBridgeModule", "callFusion: func is: " + func + ",param is: " + param.toString());
    UiThreadUtil.runOnUiThread(
      new Runnable() {
        @Override
        public void run() {
          if (uniBridge != null) {
            uniBridge.callFusion(
              func,
              param.toString(),
              obj -> handleResult(promise, obj));
          } else {
            promise.reject(
              ERROR_INVALID_UNIFY_BRIDGE_MODULE, createErrorMap("uniBridge is null"));
          }
        }
      });
  }

  @Override
  public void postDRNMessage(String func, ReadableMap param, Promise promise) throws JSONException {
    Logger.INSTANCE.log("UnifyBridgeModule", "postDRNMessage: func is: " + func + ",param is: " + param.toString());
    // Only DRN_LIFECYCLE messages with a context are inspected; any other func goes straight to
    // the success reply.
    if (mReactApplicationContext != null
      && DRN_LIFECYCLE.equals(func)) {
      String eventName = param.getString("eventName");
      int rootTag = param.getInt("rootTag");
      DRNContainer drnContainer = (DRNContainer) mReactApplicationContext.resolveContainer(rootTag);
      // Other event names, including DRN_LIFECYCLE_BEFORE_CREATE, do nothing here, and a missing
      // container skips all bookkeeping. On render end the time goes to the container, two tracker
      // events are logged under its trace id, and render success is reported.
      if (DRN_LIFECYCLE_AFTER_RENDER.equals(eventName) && drnContainer != null) {
        drnContainer.onPerformanceItem("renderFinish", System.currentTimeMillis());
        TrackerPerformance.putEvent(drnContainer.getFTraceId(), "PageRenderEnd", System.currentTimeMillis(), "NA", "stage", "");
        TrackerPerformance.putEvent(drnContainer.getFTraceId(), "PageRender", System.currentTimeMillis(), "NA", "metric", "");
        drnContainer.onRenderSuccess(rootTag);
      }
    }

    // Resolves success true for every message that reaches here, including ignored ones.
    WritableMap writableMap = Arguments.createMap();
    writableMap.putBoolean("success", true);
    promise.resolve(writableMap);
  }

  public @Nullable
  IRNUniBridge getUniBridge() {
    return uniBridge;
  }

  public static WritableMap createErrorMap(String errMsg) {
    return getWritableMap(-1, errMsg);
  }

  /**
   * Shape of every rejection payload; e.g. a null bridge reply yields errCode -2 with errMsg
   * return data is null.
   */
  @NonNull
  private static WritableMap getWritableMap(int errCode, String errMsg) {
    WritableMap map = Arguments.createMap();
    map.putInt("errCode", errCode);
    map.putString("errMsg", errMsg);
    map.putBoolean("success", false);
    return map;
  }

  @Override
  public void invalidate() {
    super.invalidate();
  }

  /**
   * 处理native端返回给js端的result，以promise.resolve()/promise.reject()返回
   *
   * @param promise promise
   * @param value   native端返回的结果
   */
  private void handleResult(Promise promise, Object value) {
    if (value == null) {
      promise.reject(
        ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-2, "return data is null"));
      return;
    }
    try {
      if (value instanceof JSONObject) {
        promise.resolve(JSONArguments.fromJSONObject((JSONObject) value));
      } else if (value instanceof JSONArray) {
        promise.resolve(JSONArguments.fromJSONArray((JSONArray) value));
      } else {
        Logger.INSTANCE.log("UnifyBridgeModule", "result is object,auto covert to json");
        promise.resolve(new Gson().toJson(value));
      }
    } catch (Exception e) {
      promise.reject(
        ERROR_INVALID_UNIFY_BRIDGE_MODULE, getWritableMap(-1, "invoke is failed"));
    }
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Rebinds the bridge to another Android context after construction.
   */
  public void setUniBridgeContext(Context context) {
    if (uniBridge != null) {
      uniBridge.setContext(context);
    }
  }
}
