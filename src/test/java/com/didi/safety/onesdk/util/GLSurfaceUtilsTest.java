package com.didi.safety.onesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.config.PhotoFrameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Frame placement job: anchored style 2 scales each margin by its own axis' factor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLSurfaceUtilsTest {

    @Test
    public void anchoredStyleScalesWidthMarginsByWidthFactor() {
        Application app = RuntimeEnvironment.getApplication();
        GLSurfaceView preview = new GLSurfaceView(app) {
            @Override
            public boolean post(Runnable action) {
                action.run();
                return true;
            }
        };
        preview.layout(0, 0, 100, 50);
        View anchor = new View(app);
        anchor.layout(0, 0, 50, 100);
        final PhotoFrameConfig[] got = new PhotoFrameConfig[1];

        GLSurfaceUtils.autoAdjust(preview, anchor, 0, 0, 20, 10, 2,
                (config, marginIsProportion) -> got[0] = config);

        // right gap 50 of width 100, times widthFactor 10
        assertEquals(5f, got[0].rightMargin, 0.001f);
    }
}
