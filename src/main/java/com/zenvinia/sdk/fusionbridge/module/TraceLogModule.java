/*
 * Exposes two JavaScript bridge calls to H5 pages. One flattens an event id and its extra
 * key/value map into a single line for the network trace log. The other packs that log using the
 * host activity, then closes the activity. Both reply with an empty JSON object.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.zenvinia.sdk.statistic.TraceNetLog;

import java.util.Iterator;

import org.json.JSONObject;

public class TraceLogModule extends BaseHybridModule {
    /**
     * Taken from the container once at construction; uploadUserLog uses it both to pack the log
     * and to finish.
     */
    private Activity mActivity ;
    public TraceLogModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
    }

    // 解析H5日志参数 {"eventId":"h5_xxx", "extraInfo":{k1:v1, k2:v2}}
    @JsInterface("traceLog")
    public void traceLog(JSONObject msg, CallbackFunction callback) {
        // A null message writes no log line and never invokes the callback.
        if (msg != null){
            String eventId = msg.optString("eventId");
            JSONObject extraJson = msg.optJSONObject("extraInfo");
            String extraString = "";
            if (extraJson !=  null){
                Iterator extraIt = extraJson.keys();//获得extra对应的Iterator对象。
                while (extraIt.hasNext()){//遍历。
                    String k = (String) extraIt.next();//获得key。
                    Object v = extraJson.opt(k);//获得value。
                    // Pairs are appended in key iteration order, so eventId "h5_a" with extraInfo
                    // {k1:1} is logged as "h5_a[k1=1]".
                    extraString = extraString + "[" + k + "=" + v.toString() + "]";
                }
            }
            TraceNetLog.writeNetLog(eventId + extraString);
            callback.onCallBack(new JSONObject());
        }
    }

    // 手动上传用户日志
    @JsInterface({"upload_user_log", "uploadUserLog"})
    public void uploadUserLog(CallbackFunction callback) {
        TraceNetLog.packNetLog(mActivity);
        // The activity is finished before the callback is sent.
        mActivity.finish();
        callback.onCallBack(new JSONObject());
    }
}
