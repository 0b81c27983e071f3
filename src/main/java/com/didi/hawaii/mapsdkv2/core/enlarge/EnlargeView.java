/*
 * GLSurfaceView-based host for the enlarge renderer, with the same ES 3 configuration and the same
 * lifecycle forwarding to EnlargeViewRootImpl as the texture-view variant. Its surface is
 * translucent and stacked as a media overlay. The default color is black for a dark option and
 * white otherwise.
 */
package com.didi.hawaii.mapsdkv2.core.enlarge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.HWGLHttpClient;
import com.didi.hawaii.mapsdkv2.MapRender;
import com.didi.hawaii.mapsdkv2.jni.MapEngineJNI;
import com.didi.hawaii.mapsdkv2.view.GLSurfaceView;
import com.didi.map.outer.map.EnlargeOption;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Keep
public class EnlargeView
        extends GLSurfaceView
        implements GLSurfaceView.Renderer, MapRender, IEnlargeView {
    /**
     * The renderer only renders
     * when the surface is created, or when requestRender is called.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Delegates to EnlargeViewRootImpl, so both view types accept exactly the same data.
     */
    public static boolean checkDataValid(byte[] data) {
        return EnlargeViewRootImpl.checkDataValid(data);
    }

    @NonNull
    private final EGLContextFactory mEGLContextFactory = new EnlargeEGLContextFactory();

    @NonNull
    private final EnlargeViewRootImpl enlargeViewRoot;

    public EnlargeView(Context context, EnlargeOption enlargeOption) {
        super(context);

        init();

        enlargeViewRoot = new EnlargeViewRootImpl(this, new HWGLHttpClient(), enlargeOption);

        // Only the option given at construction picks this color; a later setDark reaches the root
        // but does not change it.
        if (enlargeOption.isDark()) {
            setDefaultColor(Color.BLACK);
        } else {
            setDefaultColor(Color.WHITE);
        }
    }

    private void init() {
        setEGLContextClientVersion(3);
        setPreserveEGLContextOnPause(true);
        setEGLConfigChooser(8, 8, 8, 8, 24, 8);
        setEGLContextFactory(mEGLContextFactory);
        setRenderer(this);
        setRenderMode(DEFAULT_MODE);

        // 设置 Surface 的 alpha 空洞
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Together with the transparent format, this stacks the surface above ordinary
        // SurfaceViews in the window but still behind the window's own views.
        setZOrderMediaOverlay(true);
    }


    @Override
    public void onDestroy() {
        onDetachedGLThread();

        enlargeViewRoot.onHostDetached();
        enlargeViewRoot.onHostDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        enlargeViewRoot.onHostResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        enlargeViewRoot.onHostPause();
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // Returns the native engine's result for the frame, or false while the engine has no
        // native handle.
        EnlargeEngine engine = this.enlargeViewRoot.engine;
        if (engine.isValid()) {
            if (!engine.rendered) {
                engine.rendered = true;
            }
            return MapEngineJNI.EnlargeRenderFrameSeconds_Wrap(engine.nativeHandle);
        }
        return false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The surface size is passed to the root unchanged as the host size.
        enlargeViewRoot.onHostSizeChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        enlargeViewRoot.onHostCreated();
    }

    @NonNull
    @Override
    public View castAsView() {
        return this;
    }

    /**
     * 设置地图场景
     *
     * @param dark 是否由夜景模式切换为黑夜模式，false为夜景模式，true为黑夜模式
     */
    @Override
    public void setDark(boolean dark) {
        this.enlargeViewRoot.setDark(dark);
    }

    @Override
    public boolean addData(String clusterId, byte[] data) {
        return enlargeViewRoot.addData(clusterId, data);
    }

    @Override
    public void removeData(String hawaiiClusterId) {
        enlargeViewRoot.removeData(hawaiiClusterId);
    }

    @Override
    public void show(String clusterId, boolean hide) {
        enlargeViewRoot.show(clusterId, hide);
    }
}
