/*
 * Video encoder that takes frames through a codec input Surface drawn by a RenderHandler instead
 * of byte buffers. setEglContext points the handler at that surface with a shared GL context and
 * texture. stopRendering queues one last draw when the parent accepts the stop. releaseResources
 * frees the surface and handler before the parent's resources, and end of stream is signalled
 * through the codec's surface input.
 */
package com.didichuxing.diface.biz.bioassay.video_capture;

import android.media.MediaCodecInfo;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MediaVideoEncoder extends MediaEncoder {

    /**
     * The only color format listed is the surface one, matching surface input.
     */
    protected static int[] supportedFormats = new int[]{
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
    };

    private Surface inputSurface;

    private RenderHandler renderHandler;

    @Override
    public final boolean stopRendering() {
        boolean result = super.stopRendering();
        if (result) {
            // requestDraw ignores its matrix argument, so null simply queues one more frame.
            renderHandler.requestDraw(null);
        }
        return result;
    }

    public final void setEglContext(final EGLContext platformContext, final int platformTextureId) {
        // Does nothing until renderHandler is set; setWindow blocks until the render thread has
        // built EGL on inputSurface.
        if (null != renderHandler) {
            renderHandler.setWindow(platformContext, platformTextureId, inputSurface, true);
        }
    }

    @Override
    protected final void releaseResources() {
        if (null != inputSurface) {
            inputSurface.release();
            inputSurface = null;
        }
        if (null != renderHandler) {
            renderHandler.release();
            renderHandler = null;
        }
        super.releaseResources();
    }

    @Override
    protected final void signalEndOfStream() {
        // With surface input there is no input buffer to flag, so the codec is told directly.
        mediaCodec.signalEndOfInputStream();
        endOfStream = true;
    }


}
