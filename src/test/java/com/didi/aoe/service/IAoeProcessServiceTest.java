package com.didi.aoe.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI model process job: a client in another process reaches the model service through the AIDL proxy; options,
 * the message to process, config and release arrive intact and the processed bytes come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IAoeProcessServiceTest {

    @Test
    public void callsCrossTheBinderIntact() throws Exception {
        List<String> calls = new ArrayList<>();
        IAoeProcessService.Stub service = new IAoeProcessService.Stub() {
            @Override public void setModelOptions(String p, List<ModelOption> options) {
                calls.add("options " + p + " " + options.get(0).getModelName() + "@" + options.get(0).getVersion());
            }
            @Override public ProcessResultData process(String p, Message msg) {
                byte what = msg.getData()[0];
                calls.add("process " + p + " " + what);
                return what == 0 ? null : new ProcessResultData(new byte[]{what, 1});
            }
            @Override public void release(String p) { calls.add("release " + p); }
            @Override public void setConfig(String p, Map config) { calls.add("config " + p + " " + config.get("threads")); }
            @Override public void registerCallback(String p, IAoeCallback callback) { calls.add("callback " + p + " " + (callback == null)); }
        };
        assertSame(service, IAoeProcessService.Stub.asInterface(service)); // same process: no proxy
        assertNull(IAoeProcessService.Stub.asInterface(null));

        // another process sees only a binder without the local interface
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        IAoeProcessService client = IAoeProcessService.Stub.asInterface(remote);
        ModelOption option = new ModelOption();
        option.setModelName("ocr");
        option.setVersion("3");
        client.setModelOptions("OcrProcessor", Collections.singletonList(option));
        assertArrayEquals(new byte[]{7, 1}, client.process("OcrProcessor", new Message(new byte[]{7})).getData());
        assertNull(client.process("OcrProcessor", new Message(new byte[]{0})));
        Map<String, Object> config = new HashMap<>();
        config.put("threads", 2);
        client.setConfig("OcrProcessor", config);
        client.registerCallback("OcrProcessor", null);
        client.release("OcrProcessor");

        assertEquals(List.of("options OcrProcessor ocr@3", "process OcrProcessor 7", "process OcrProcessor 0",
                "config OcrProcessor 2", "callback OcrProcessor true", "release OcrProcessor"), calls);
    }
}
