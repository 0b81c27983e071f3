package com.didi.drn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didi.drn.container.DRNView;
import com.didi.drn.core.DRNInstanceConfig;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Embed RN in view job: after the engine starts, renderInView gives a DRNView that gets a React host and shows the module's surface for a dev-server bundle URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNInstanceTest {

    @After
    public void tearDown() {
        DRNEngine.INSTANCE.engineInit.set(false);
    }

    @Test
    public void renderInViewAttachesHostAndReportsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DRNEngine.initialize stops at SoLoader.init here (soloader's nativeloader is not on the class path); mark the engine started
        DRNEngine.INSTANCE.engineInit.set(true);

        List<Object> results = new CopyOnWriteArrayList<>();
        DRNInstanceConfig config = new DRNInstanceConfig.Builder().setBundleName("orderBundle")
                .setModuleName("OrderHome").setUrl("http://localhost:8081/dev").build();
        DRNView view = DRNInstance.renderInView(app, config, new DRNInstance.ReactInstanceLoadedListener() {
            @Override public void onSuccess(DRNView v) { results.add(v); }
            @Override public void onError(int code) { results.add(code); }
        });
        Wait.until(() -> !results.isEmpty());
        assertEquals(results.toString(), 1, results.size());
        assertSame(view, results.get(0));
        assertNotNull(view.getReactHost());
        assertEquals(1, view.getChildCount()); // the module's surface view
    }
}
