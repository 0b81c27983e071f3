package com.didi.zxing.zxingbarcode.util;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

/**
 * Helper methods for converting Images
 */
public class ImageUtils {
  /**
   * dest must hold at least width*height*3/2 bytes; 640x480 needs 460800. The plane buffers are
   * rewound first and left consumed afterwards.
   */
  public static void yuv_420_888toNv21(@NonNull ImageProxy image, @NonNull byte[] dest) {
    ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
    ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
    ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];

    ByteBuffer yBuffer = yPlane.getBuffer();
    ByteBuffer uBuffer = uPlane.getBuffer();
    ByteBuffer vBuffer = vPlane.getBuffer();
    yBuffer.rewind();
    uBuffer.rewind();
    vBuffer.rewind();

    int ySize = yBuffer.remaining();
    int position = 0;
    // Add the full y buffer to the array. If rowStride > 1, some padding may be skipped.
    for (int row = 0; row < image.getHeight(); row++) {
      yBuffer.get(dest, position, image.getWidth());
      position += image.getWidth();
      // Jumps to the start of the next row to skip padding. The jump is clamped to ySize because
      // the last row can be shorter than the row stride.
      yBuffer.position(
          Math.min(ySize, yBuffer.position() - image.getWidth() + yPlane.getRowStride()));
    }

    int chromaHeight = image.getHeight() / 2;
    int chromaWidth = image.getWidth() / 2;
    int vRowStride = vPlane.getRowStride();
    int uRowStride = uPlane.getRowStride();
    int vPixelStride = vPlane.getPixelStride();
    int uPixelStride = uPlane.getPixelStride();

    // Interleave the u and v frames, filling up the rest of the buffer. Use two line buffers to
    // perform faster bulk gets from the byte buffers.
    byte[] vLineBuffer = new byte[vRowStride];
    byte[] uLineBuffer = new byte[uRowStride];
    for (int row = 0; row < chromaHeight; row++) {
      // The final chroma row may be shorter than the row stride, so the bulk get is capped at what
      // remains to avoid a BufferUnderflowException.
      vBuffer.get(vLineBuffer, 0, Math.min(vRowStride, vBuffer.remaining()));
      uBuffer.get(uLineBuffer, 0, Math.min(uRowStride, uBuffer.remaining()));
      int vLineBufferPosition = 0;
      int uLineBufferPosition = 0;
      for (int col = 0; col < chromaWidth; col++) {
        // Writing V before U per pixel gives NV21 order. Stepping by pixel stride covers both
        // planar (1) and interleaved (2) layouts.
        dest[position++] = vLineBuffer[vLineBufferPosition];
        dest[position++] = uLineBuffer[uLineBufferPosition];
        vLineBufferPosition += vPixelStride;
        uLineBufferPosition += uPixelStride;
      }
    }
  }
}
