package com.didi.ifx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * On-device models job: a model loaded from a path is authorized only when no licence is needed; the executer's auth
 * token for the native engine encodes flag 67 only for an authorized model; inference costs are reported per batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IFXModelExecuterTest {

    /** Undoes the token scheme: ((time ^ K1) * 100 + flag ^ K2) << 2. */
    private static long flagOf(long token) {
        return ((token >>> 2) ^ 0x3bb27531201fL) % 100;
    }

    @Test
    public void authTokenAndInferenceReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File model = new File(app.getFilesDir(), "check8.model");
        try (FileOutputStream out = new FileOutputStream(model)) {
            out.write(new byte[]{1, 2, 3});
        }
        List<String> events = new ArrayList<>();
        IFXModelConfig config = new IFXModelConfig("check8", IFXModelConfig.LOAD_MODEL_FROM_PATH, model.getAbsolutePath());
        config.licenseOpen = false;
        config.inferenceReportMode = IFXModelConfig.INFERENCE_REPORT_AGGR;
        config.inferenceReportTime = 2;
        config.trackCallbackEnabled = true;
        config.trackCallback = new IFXTrackCallback() {
            @Override public void trackEvent(String id, Map<String, Object> v) { events.add(id + " " + v.get("count") + " " + v.get("cost")); }
            @Override public void trackError(String id, Throwable error) { }
        };
        IFXModelManager manager = new IFXModelManager(app);
        assertEquals(IFXModelManager.STATUS_SUCCESS, manager.init(config));
        IFXModelExecuter executer = new IFXModelExecuter(manager);
        assertTrue(executer.isModelAuthorized());
        assertEquals(67, flagOf(executer.getAuthToken()));

        executer.omegaReportInference(10);
        executer.omegaReportInference(30);
        executer.omegaReportInference(50);
        assertEquals(List.of("ifx_model_inference 2 20"), events); // averaged per 2 runs

        IFXModelConfig licensed = new IFXModelConfig("check8", IFXModelConfig.LOAD_MODEL_FROM_PATH, model.getAbsolutePath());
        licensed.licenseOpen = true; // a licence is needed and none is fetched
        IFXModelManager unlicensed = new IFXModelManager(app);
        unlicensed.init(licensed);
        IFXModelExecuter locked = new IFXModelExecuter(unlicensed);
        assertFalse(locked.isModelAuthorized());
        for (int i = 0; i < 50; i++) assertNotEquals(67, flagOf(locked.getAuthToken()));

        executer.releaseExecuter();
        assertEquals(0L, executer.getAuthToken());
        assertFalse(executer.isModelAuthorized());
    }
}
