/*
 * TextureView-based host for the enlarge renderer. It configures an OpenGL ES 3 context that is
 * kept across pause, with 8-bit RGBA channels, 24-bit depth and 8-bit stencil. GL callbacks
 * (surface created, size changed, frame drawn) and host lifecycle calls (resume, pause, destroy)
 * are forwarded to an EnlargeViewRootImpl. That root owns the engine and handles the IEnlargeView
 * data and display requests, and frames are drawn by the native engine only while its handle is
 * non-zero.
 */
package com.didi.hawaii.mapsdkv2.core.enlarge;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.HWGLHttpClient;
import com.didi.hawaii.mapsdkv2.MapRender;
import com.didi.hawaii.mapsdkv2.jni.MapEngineJNI;
import com.didi.hawaii.mapsdkv2.view.DMapTextureView;
import com.didi.map.outer.map.EnlargeOption;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

@Keep
public class EnlargeTextureView extends DMapTextureView
        implements DMapTextureView.Renderer, MapRender, IEnlargeView {

    /**
     * The same ES 3 context factory as the package-level EnlargeEGLContextFactory, but typed for
     * DMapTextureView's factory interface.
     */
    public static final class EnlargeEGLContextFactory implements EGLContextFactory {

        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
            int[] attrs = {
                    EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE
            };
            EGLContext context = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);

            if (context == EGL10.EGL_NO_CONTEXT) {
                egl.eglGetError();
            }

            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay eglDisplay, EGLContext eglContext) {
            try {
                if (!egl.eglDestroyContext(eglDisplay, eglContext)) {
                    egl.eglGetError();
                }
            } catch (Exception e) {
                e.getMessage();
            }

        }
    }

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

    public EnlargeTextureView(Context context, EnlargeOption enlargeOption) {
        super(context);

        init();

        enlargeViewRoot = new EnlargeViewRootImpl(this, new HWGLHttpClient(), enlargeOption);
    }

    /**
     * Version, config chooser and context factory are set before setRenderer, in the same order as
     * EnlargeView. The render mode uses the same value as EnlargeView.DEFAULT_MODE.
     */
    private void init() {
        setEGLContextClientVersion(3);
        setPreserveEGLContextOnPause(true);
        setEGLConfigChooser(8, 8, 8, 8, 24, 8);
        setEGLContextFactory(mEGLContextFactory);
        setRenderer(this);
        setRenderMode(0);
    }



    @Override
    public void onDestroy() {
        // The GL thread is detached first. Then the root is told about detach, and only after that
        // is it destroyed.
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

    /**
     * The surface size is passed to the root unchanged as the host size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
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
    public void removeData(String clusterId) {
        enlargeViewRoot.removeData(clusterId);
    }

    @Override
    public void show(String clusterId, boolean hide) {
        enlargeViewRoot.show(clusterId, hide);
    }
}
