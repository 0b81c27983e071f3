package com.didi.drn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.drn.DRNEngine;
import com.didi.drn.R;
import com.didi.drn.core.DRNInstanceConfig;
import com.facebook.react.runtime.ReactSurfaceView;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** RN page container job: DRNActivity opened with a page's instance config hosts its DRNView in a fragment, attached to a React host that shows the module's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNActivityTest {

    @After
    public void tearDown() {
        DRNEngine.INSTANCE.engineInit.set(false);
    }

    @Test
    public void pageRendersItsModuleInAFragment() throws Exception {
        // DRNEngine.initialize stops at SoLoader.init here (soloader's nativeloader is not on the class path); mark the engine started
        DRNEngine.INSTANCE.engineInit.set(true);
        DRNInstanceConfig config = new DRNInstanceConfig.Builder().setBundleName("trip")
                .setModuleName("OrderHome").setUrl("http://localhost:8081/dev").build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DRNActivity.class)
                .putExtra("DRN_INSTANCE_CONFIG", config).putExtra("from", "push");
        DRNActivity activity = Robolectric.buildActivity(DRNActivity.class, intent).setup().get();
        Wait.until(() -> activity.getReactHost() != null);
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.getReactHost());
        DRNView view = (DRNView) activity.fragment.getView();
        assertEquals(activity.findViewById(R.id.root_view), view.getParent());
        // the module's surface sits above the page's loading view
        assertTrue(view.getChildAt(view.getChildCount() - 1) instanceof ReactSurfaceView);
        assertEquals("push", config.getInitialProperties().getString("from"));
    }
}
