package com.didi.casper.hummermodule;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.casper.core.business.model.CACasperCardModel;
import com.didi.casper.core.config.CACasperManagerConfig;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Hummer render engine job: renderView resumes the caller with a failure result for a card with no template, and hands a template file to the Hummer render. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CAHummerRenderEngineTest {

    @Test
    public void cardWithoutTemplateGivesFailureResult() throws Exception {
        CAHummerRenderEngine engine = new CAHummerRenderEngine();
        engine.setupContext(RuntimeEnvironment.getApplication());
        engine.setupConfig(new CACasperManagerConfig(false, 1000L, "injectData", true, null));
        CACasperCardModel card = new CACasperCardModel();
        card.setId("card-7");
        card.setRawData("{\"a\":1}");

        // renderView is a suspend function returning Result, so Java sees it under a mangled name
        Method renderView = null;
        for (Method m : CAHummerRenderEngine.class.getMethods()) {
            if (m.getName().startsWith("renderView")) renderView = m;
        }
        List<Object> resumed = new CopyOnWriteArrayList<>();
        Continuation<Object> caller = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object o) { resumed.add(o); }
        };
        // a card that fails at once resumes before suspending, so the result comes straight back
        Object result = renderView.invoke(engine, card, caller);

        String text = String.valueOf(result);
        assertTrue(text, text.startsWith("Failure("));
        assertTrue(text, text.contains("render error: no template for card-7"));

        // a template file is handed to the Hummer render (this build has no script engine, so it fails there)
        File tpl = File.createTempFile("tpl", ".js");
        card.setFile(tpl);
        renderView.invoke(engine, card, caller); // file loading runs off the main thread
        Wait.until(() -> !resumed.isEmpty());
        tpl.delete();
        String second = String.valueOf(resumed.isEmpty() ? null : resumed.get(0));
        assertTrue(second, second.startsWith("Failure("));
        assertTrue(second, second.contains(tpl.getName()));
    }
}
