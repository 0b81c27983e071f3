package com.didi.safety.onesdk.recorder2;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.opengl.GLES20;

import com.didi.safety.onesdk.CameraConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;

/** Camera preview drawing job: a frame is drawn as a full-screen quad, the front camera's mirrored and the back camera's as it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CameraDrawerTest.ShadowPointerGL.class)
public class CameraDrawerTest {

    /** Keeps the last vertex attribute buffer handed to GL, which is the texture coordinates. */
    @Implements(GLES20.class)
    public static class ShadowPointerGL {
        static Buffer last;

        @Implementation
        protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
            last = ptr;
        }
    }

    @Test
    public void eachCameraSamplesItsOwnCoordinates() {
        CameraDrawer drawer = new CameraDrawer(new CameraConfig()); // camera id 0 is the back camera
        drawer.draw(1, true);
        assertSame(drawer.backTextureBuffer, ShadowPointerGL.last);
        drawer.draw(1, false);
        assertSame(drawer.frontTextureBuffer, ShadowPointerGL.last);
    }
}
