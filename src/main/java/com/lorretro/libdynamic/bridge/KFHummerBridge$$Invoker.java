/*
 * Routes calls by method name to static DynamicBridge methods. getName returns the fixed name
 * KFHummerBridge, b creates a new DynamicBridge each time it is called, and c picks a branch by
 * method name, turns the loose args array into typed values and forwards them. Missing or null
 * slots become null, 0 or false. Strings come from String.valueOf. Map and callback slots that
 * arrive as strings go to HMGsonUtil.a with a type from the numbered TypeToken subclasses.
 */
package com.lorretro.libdynamic.bridge;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.core.engine.napi.NAPICallback;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.lorretro.libdynamic.model.RequestOptions;

import java.util.Map;

import org.json.JSONException;

public class KFHummerBridge$$Invoker extends BaseInvoker {
  @Override
  public final String getName() {
    return "KFHummerBridge";
  }

  @Override
  public final Object b(JSValue jsValue, Object[] args) {
    return new DynamicBridge();
  }

  @Override
  public final Object c(Object javaObject, String methodName, Object[] args) throws JSONException {
    DynamicBridge object = (DynamicBridge) javaObject;
    switch (methodName){
      case "getUserInfo":
        return DynamicBridge.getUserInfo();
      case "getSystemInfo":
        return DynamicBridge.getSystemInfo(a.getBaseContext());
      case "onToastShow":
        // type stays 0 when the slot is absent or null; otherwise the value must be a Number, so
        // 3.9 becomes 3 through intValue and a string throws ClassCastException.
        int type = 0;
        if (args.length > 0 && args[0] != null) {
          type = ((Number) args[0]).intValue();
        }
        // String.valueOf turns any non-null object into text, so a number 5 arrives as "5" rather
        // than failing.
        String msg = null;
        if (args.length > 1 && args[1] != null) {
          msg = String.valueOf(args[1]);
        }
        DynamicBridge.onToastShow(a.getBaseContext(), type, msg);
        return null;
      case "getApollo":
        String name = null;
        if (args.length > 0 && args[0] != null) {
          name = String.valueOf(args[0]);
        }
        boolean def = false;
        if (args.length > 1 && args[1] != null) {
          // The (boolean) cast unboxes a Boolean; a string such as "true" throws
          // ClassCastException instead of being parsed.
          def = (boolean)args[1];
        }
        return DynamicBridge.getApollo(name, def);
      case "getApolloStringParam":
        String key = null;
        if (args.length > 0 && args[0] != null) {
          key = String.valueOf(args[0]);
        }
        String s = null;
        if (args.length > 1 && args[1] != null) {
          s = String.valueOf(args[1]);
        }
        // All three getApolloStringParam slots are optional and become null when missing.
        String defaultValue = null;
        if (args.length > 2 && args[2] != null) {
          defaultValue = String.valueOf(args[2]);
        }
        return DynamicBridge.getApolloStringParam(key, s, defaultValue);
      case "showPopup":
        Map<String, Object> popupRequest = null;
        if (args.length > 0 && args[0] != null) {
          // The (String) cast requires this slot to be JSON text; an already-built map object
          // throws ClassCastException.
          popupRequest = (Map<String, Object>) HMGsonUtil.a((String)args[0], new KFHummerBridge$$Invoker$6().getType());
        }
        ICallback callback = null;
        if (args.length > 1) {
          // A string accepted by HMGsonUtil.c or HMGsonUtil.b goes through HMGsonUtil.a with the
          // ICallback type. Any other value, null included, is cast directly, so a null slot gives
          // a null callback and a wrong type throws.
          if (args[1] instanceof String && (HMGsonUtil.c((String)args[1]) || HMGsonUtil.b((String)args[1]))) {
            callback = (ICallback)HMGsonUtil.a((String)args[1], new KFHummerBridge$$Invoker$7().getType());
          } else {
            callback = (ICallback)args[1];
          }
        }
        DynamicBridge.showPopup(a.getBaseContext(), popupRequest, callback);
        return null;
      case "startWebActivity":
        String url = null;
        if (args.length > 0 && args[0] != null) {
          url = String.valueOf(args[0]);
        }
        DynamicBridge.startWebActivity(a.getBaseContext(), url);
        return null;
      case "onHandleScheme":
        String scheme = null;
        if (args.length > 0 && args[0] != null) {
          scheme = String.valueOf(args[0]);
        }
        DynamicBridge.onHandleScheme(a.getBaseContext(), scheme);
        return null;
      case "requestNetwork":
        RequestOptions requestOptions = null;
        // Both requestNetwork slots follow the same string-or-object rule as the popup callback,
        // using the RequestOptions and NAPICallback types.
        if (args.length > 0) {
          if (args[0] instanceof String && (HMGsonUtil.c((String)args[0]) || HMGsonUtil.b((String)args[0]))) {
            requestOptions = (RequestOptions)HMGsonUtil.a((String)args[0], new KFHummerBridge$$Invoker$4().getType());
          } else {
            requestOptions = (RequestOptions)args[0];
          }
        }
        NAPICallback httpCallback = null;
        if (args.length > 1) {
          if (args[1] instanceof String && (HMGsonUtil.c((String)args[1]) || HMGsonUtil.b((String)args[1]))) {
            httpCallback = (NAPICallback)HMGsonUtil.a((String)args[1], new KFHummerBridge$$Invoker$5().getType());
          } else {
            httpCallback = (NAPICallback)args[1];
          }
        }
        DynamicBridge.requestNetwork(a.getBaseContext(), requestOptions, httpCallback);
        return null;
      case "onEventTrack":
        String event = null;
        if (args.length > 0 && args[0] != null) {
          event = String.valueOf(args[0]);
        }
        Map<String, Object> map = null;
        if (args.length > 1 && args[1] != null) {
          // Like the showPopup map, this slot must be a string or the cast fails.
          map = (Map<String, Object>) HMGsonUtil.a((String)args[1], new KFHummerBridge$$Invoker$3().getType());
        }
        DynamicBridge.onEventTrack(event, map);
        return null;
      case "onShareMoments":
        String params = null;
        if (args.length > 0 && args[0] != null) {
          params = String.valueOf(args[0]);
        }
        DynamicBridge.onShareMoments(a.getBaseContext(), params);
        return null;
      case "onShareMiniProgram":
        String miniParams = null;
        if (args.length > 0 && args[0] != null) {
          miniParams = String.valueOf(args[0]);
        }
        DynamicBridge.onShareMiniProgram(a.getBaseContext(), miniParams);
        return null;
      case "onOpenAddressBook":
        ICallback callbackFunc = null;
        if (args.length > 0) {
          // Here the callback is the first slot, index 0, with the same string-or-object rule.
          if (args[0] instanceof String && (HMGsonUtil.c((String)args[0]) || HMGsonUtil.b((String)args[0]))) {
            callbackFunc = (ICallback)HMGsonUtil.a((String)args[0], new KFHummerBridge$$Invoker$1().getType());
          } else {
            callbackFunc = (ICallback)args[0];
          }
        }
        DynamicBridge.onOpenAddressBook(a.getBaseContext(), callbackFunc);
        return null;
      case "onTripShare":
        Map<String, Object> shareParams = null;
        if (args.length > 0 && args[0] != null) {
          // The share map must also arrive as a string for the cast to succeed.
          shareParams = (Map<String, Object>) HMGsonUtil.a((String)args[0], new KFHummerBridge$$Invoker$2().getType());
        }
        DynamicBridge.onTripShare(a.getBaseContext(), shareParams);
        return null;
    }
    // Any name with no case falls through to null, which is also what the action cases return.
    return null;
  }
}
