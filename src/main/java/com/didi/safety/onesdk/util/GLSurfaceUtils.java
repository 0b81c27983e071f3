/*
 * Entry point that picks one of four positioning routines for a camera preview relative to an
 * anchor view and reports the resulting frame through a callback. Each routine is posted on the
 * preview, so it runs on the preview's UI thread after the work already queued there.
 */
package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.config.PhotoFrameConfig;

public class GLSurfaceUtils {

    /**
     * 如果超出范围，则按照取值范围进行调整
     */
    public static float clamp(float value, int maxRange) {
        // Example: -3 becomes 0, and 12 with maxRange 9 becomes 9; values inside the range pass
        // through unchanged.
        if (value < 0) {
            value = 0;
        } else if (value > maxRange) {
            value = maxRange;
        }
        return value;
    }

    /**
     * 自适应屏幕，GLSurface和锚点View的位置调整
     */
    public static void autoAdjust(final GLSurfaceView surfaceView, final View anchorView, final double scaleX, final double scaleY, final int heightFactor, final int widthFactor, int style, PhotoFrameConfigCallback callback) {
        // Style values other than 1 to 4 do nothing, and the callback is never called.
        if (1 == style) {
            surfaceView.post(new GLSurfaceUtils$4(surfaceView, anchorView, scaleX, scaleY, callback));
        } else if (2 == style) {
            // Style 2 measures positions now, before posting, so the choice of routine depends on
            // the layout at call time.
            int[] location1 = new int[2];
            anchorView.getLocationInWindow(location1);
            int[] location2 = new int[2];
            surfaceView.getLocationInWindow(location2);
            // 预览底部在锚点View底部之上
            if (location2[1] + surfaceView.getHeight() < location1[1] + anchorView.getHeight()) {
                surfaceView.post(new GLSurfaceUtils$3(surfaceView, anchorView, scaleX, scaleY, heightFactor, widthFactor, callback));
            } else {
                surfaceView.post(new GLSurfaceUtils$2(surfaceView, anchorView, scaleY, heightFactor, widthFactor, callback));
            }
        } else if (3 == style) {
            surfaceView.post(new GLSurfaceUtils$1(false, surfaceView, scaleY, heightFactor, widthFactor, callback));
        } else if (4 == style) {
            surfaceView.post(new GLSurfaceUtils$1(true, surfaceView, scaleY, heightFactor, widthFactor, callback));
        }
    }

    public interface PhotoFrameConfigCallback {
        void onPhotoFrameConfig(PhotoFrameConfig config, boolean marginIsProportion);

    }

}
