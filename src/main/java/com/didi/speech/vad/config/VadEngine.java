/*
 * Wraps one native VAD handle in a process-wide singleton, with every method synchronized, so
 * calls from different threads never interleave on the handle. The stream filter uses it in the
 * order release, applyParams, init, then repeated feed/detect/readFeedback, and release again on
 * close. applyParams sends each "param_N" integer to the engine by index. Most methods return the
 * native status code unchanged.
 */
package com.didi.speech.vad.config;

import com.didi.speech.android.CFun;
import com.didi.speech.asr.AsrMessages;
import com.didi.speech.asr.vadJni;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VadEngine {
    private final vadJni engine = new vadJni();

    public static VadEngine getInstance() {
        return InstanceHolder.instance;
    }

    public final synchronized int init() {
        return engine.anInit();
    }

    public final synchronized int applyParams(JSONObject params) throws IOException {
        // The sample rate defaults to 16000 and is copied into param_13 before the loop, so it is
        // sent like any other parameter.
        int sample = params.optInt("sample", 16000);
        try {
            params.put("param_" + "13", sample);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        //组装参数
        for (int i = 1, last = maxParamIndex(params); i <= last; ++i) {
            try {
                Object value = params.get("param_" + (i));
                if (value == null || "null".equals(value.toString())) {
                    //为空就下一个
                    continue;
                }
                // Values must be Integers. Any other type throws ClassCastException, which is not
                // caught here.
                Integer v = (Integer) value;
                // At 8000 Hz, parameter 14 is always sent as 0, whatever value was given.
                if ((i == 14 && 8000 == sample)) {
                    v = 0;
                }
                int code = engine.anSetParam(i, v);
                // A non-zero native code stops the loop, so higher-numbered parameters are not
                // sent.
                if (code != 0) {
                    throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.PARAM_ERROR + i));
                }
            } catch (JSONException e) {
            }
        }
        return 0;
    }

    public final synchronized int feed(byte[] buffer) {
        if (buffer != null) {
            // the engine takes 16-bit samples
            short[] buffer2 = CFun.byteToShortArray(buffer);
            return engine.anSendData(buffer2, buffer2.length);

        } else {
            return engine.anSendData(null, 0);
        }
    }

    public final synchronized int readFeedback(byte[] buffer, int size) {
        return engine.anGetFeedbackData(buffer, size);
    }

    public final synchronized int detect() {
        return engine.anDetect();
    }

    public final synchronized int release() {
        return engine.anExit();
    }

    private static int maxParamIndex(JSONObject params) {
        int max = 0;
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith("param_")) {
                try {
                    // Keys with non-numeric suffixes are ignored. Example: keys param_3, param_x
                    // and param_13 give 13.
                    max = Math.max(max, Integer.parseInt(key.substring("param_".length())));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return max;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        static final VadEngine instance = new VadEngine();
    }
}
