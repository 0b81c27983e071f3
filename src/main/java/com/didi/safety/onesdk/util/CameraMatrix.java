package com.didi.safety.onesdk.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.didi.safety.onesdk.recorder2.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's external (OES) texture over the whole viewport, with the SurfaceTexture
 * transform applied to the texture coordinates. Create and draw on the GL thread.
 */
public class CameraMatrix {

    private static final float[] VERTEX_COORDS = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] TEXTURE_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;"
            + "attribute vec4 aTextureCoord;"
            + "uniform mat4 uTexMatrix;"
            + "varying vec2 vTextureCoord;"
            + "void main() {"
            + "gl_Position = aPosition;"
            + "vTextureCoord = (uTexMatrix * aTextureCoord).xy;"
            + "}";

    // The extension directive must sit on its own first line.
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;"
            + "varying vec2 vTextureCoord;"
            + "uniform samplerExternalOES sTexture;"
            + "void main() {"
            + "gl_FragColor = texture2D(sTexture, vTextureCoord);"
            + "}";

    private final int textureId;
    private final int program;
    private final int positionHandle;
    private final int textureCoordHandle;
    private final int texMatrixHandle;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTEX_COORDS);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE_COORDS);

    public CameraMatrix(int textureId) {
        this.textureId = textureId;
        program = OpenGLUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /** Draws the current camera frame; texMatrix is the SurfaceTexture transform matrix. */
    public void draw(float[] texMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
