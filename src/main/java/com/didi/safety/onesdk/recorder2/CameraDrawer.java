/*
 * Draws a camera frame held in an external OES texture as a full-screen quad with OpenGL ES 2.0.
 * The constructor fills direct buffers with the quad corners, two texture-coordinate sets and the
 * index order, compiles the shader program, and fixes an orientation matrix from the camera
 * config. draw then binds all of these on each call. Both the constructor and draw issue GL calls,
 * so they must run on a thread with a current GL context.
 */
package com.didi.safety.onesdk.recorder2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.didi.safety.onesdk.CameraConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CameraDrawer {

    /**
     * Corners in clip space, two floats each: top-left, bottom-left, bottom-right, top-right;
     * drawn as one fan they cover the whole viewport.
     */
    public static final float[] VERTEX_COORDS = {-1, 1, -1, -1, 1, -1, 1, 1};

    public static final float[] TEXTURE_COORDS_BACK = {0, 1, 1, 1, 1, 0, 0, 0};

    /**
     * Same as the back set with each u value flipped (0 becomes 1 and 1 becomes 0), so the front
     * image is mirrored left to right.
     */
    public static final float[] TEXTURE_COORDS_FRONT = {1, 1, 0, 1, 0, 0, 1, 0};

    public static final byte[] DRAW_ORDER = {0, 1, 2, 3};

    public final int program;

    public final int positionHandle;

    public final int textureCoordHandle;

    public final float[] transformMatrix = new float[16];

    /**
     * Uses direct native-order memory at 4 bytes per float (8 floats give 32 bytes), because
     * glVertexAttribPointer reads this buffer from outside the Java heap.
     */
    public final FloatBuffer vertexBuffer =
            ByteBuffer.allocateDirect(VERTEX_COORDS.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public final FloatBuffer backTextureBuffer;
    public final FloatBuffer frontTextureBuffer;

    public final ByteBuffer drawOrderBuffer;

    public CameraDrawer(CameraConfig config) {
        // Rewinding to 0 after put matters: GL reads from the buffer's current position, and put
        // leaves it at the end.
        vertexBuffer.put(VERTEX_COORDS).position(0);
        backTextureBuffer =
                ByteBuffer.allocateDirect(TEXTURE_COORDS_BACK.length << 2)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
        backTextureBuffer.put(TEXTURE_COORDS_BACK).position(0);

        frontTextureBuffer =
                ByteBuffer.allocateDirect(TEXTURE_COORDS_FRONT.length << 2)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
        frontTextureBuffer.put(TEXTURE_COORDS_FRONT).position(0);

        drawOrderBuffer = ByteBuffer.allocateDirect(DRAW_ORDER.length).order(ByteOrder.nativeOrder());
        drawOrderBuffer.put(DRAW_ORDER).position(0);

        String vertexShader = "attribute vec4 vPosition;"
                + "uniform mat4 uMVPMatrix;"
                + "attribute vec2 inputTextureCoordinate;"
                + "varying vec2 textureCoordinate;"
                + "void main(){"
                + "gl_Position = uMVPMatrix * vPosition;"
                + "textureCoordinate = inputTextureCoordinate;"
                + "}";

        String fragmentShader = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;"
                + "varying vec2 textureCoordinate;\n"
                + "uniform samplerExternalOES s_texture;\n"
                + "void main() {"
                + "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n"
                + "}";

        // createProgram compiles and links in the current GL context, so this object has to be
        // built on the GL thread.
        program = OpenGLUtils.createProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

        Matrix.setIdentityM(transformMatrix, 0);
        // The matrix is fixed here from the config; draw's isBackCamera flag only picks the
        // texture coordinates. A back camera with orientation 1 gets a 90° turn about z, and any
        // other back orientation keeps identity. For the front camera, rotateM then scaleM gives M
        // = R180·S(-1,1,1): a vertex (x, y) becomes (-x, y) and then (x, -y), which is a vertical
        // flip.
        if (config.isBackCamera()) {
            if (config.getCameraOrientation() == 1) {
                Matrix.rotateM(transformMatrix, 0, 90, 0, 0, 1);
            } else {
                Matrix.rotateM(transformMatrix, 0, 0, 0, 0, 1);
            }
        } else {
            Matrix.rotateM(transformMatrix, 0, 180, 0, 0, 1);
            Matrix.scaleM(transformMatrix, 0, -1, 1, 1);
        }
    }

    public void draw(int texture, boolean isBackCamera) {
        GLES20.glUseProgram(program);
        int mvpMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpMatrix, 1, false, transformMatrix, 0);

        // Culling is off so the quad is drawn whatever its winding is after the matrix; the
        // front-camera flip reverses that winding.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Stride 8 is two floats of 4 bytes per vertex, and the same stride applies to the texture
        // coordinates.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        if (isBackCamera) {
            GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8,
                    backTextureBuffer);
        } else {
            GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8,
                    frontTextureBuffer);
        }
        // Indices 0,1,2,3 drawn as a fan give the triangles (0,1,2) and (0,2,3).
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_FAN, DRAW_ORDER.length, GLES20.GL_UNSIGNED_BYTE,
                drawOrderBuffer);
        // Disabling both arrays keeps later draws in the same context from inheriting these
        // attribute pointers.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
    }
}
