/*
 * Turns camera frames and stored images into upright Android bitmaps. Three-plane YUV_420_888
 * frames are first packed into one NV21 array by yuv420ThreePlanesToNV21, which either bulk-copies
 * interleaved chroma or falls back to copyPlane for each plane. getBitmap then JPEG-compresses
 * those NV21 bytes and decodes them. Every decoding path ends in transformBitmap, which rotates,
 * mirrors and recycles the source. Content URIs take a separate path that reads the EXIF
 * orientation tag to choose the rotation and mirroring.
 */
package com.didi.zxing.zxingbarcode.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ExifInterface;
import android.media.Image;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ImageProxy;

import com.didi.zxing.zxingbarcode.camera.FrameMetadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapUtils {
  /**
   * Static helper holder; constructing it always throws.
   */
  public BitmapUtils() {
    throw new AssertionError();
  }

  /**
   * Rotates by angle degrees, then negates the x scale for verticalMirror and the y scale for
   * horizontalMirror. The input is recycled whenever a different bitmap comes back, so callers
   * must use only the returned one afterwards.
   */
  public static Bitmap transformBitmap(Bitmap bitmap, int angle, boolean verticalMirror, boolean horizontalMirror) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    matrix.postScale(verticalMirror ? -1 : 1, horizontalMirror ? -1 : 1);
    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    if (newBitmap != bitmap) {
      bitmap.recycle();
    }
    return newBitmap;
  }

  /**
   * Converts YUV_420_888 data to single byte[] that contains NV21 format bytes.
   * Only works for 3-plane YUV images.
   */
  public static byte[] yuv420ThreePlanesToNV21(Image.Plane[] planes, int width, int height) {
    // NV21 is a full-size Y plane followed by interleaved V/U samples at quarter resolution, so a
    // 4x4 frame needs 16 + 4 + 4 = 24 bytes.
    int totalSize = width * height;
    int quarterSize = totalSize / 4;
    byte[] nv21Bytes = new byte[totalSize + quarterSize + quarterSize];

    // Check if the UV channels are interleaved by attempting to construct a buffer from the
    // semi-planar start position
    ByteBuffer uBuffer = planes[1].getBuffer();
    ByteBuffer vBuffer = planes[2].getBuffer();
    // uOriginalPosition holds the U buffer's limit, not its position; both values are put back
    // below.
    final int vOriginalPosition = vBuffer.position();
    final int uOriginalPosition = uBuffer.limit();
    // Shift forward by one byte
    vBuffer.position(vOriginalPosition + 1);
    uBuffer.limit(uOriginalPosition - 1);
    boolean isInterleaved = false;
    // If the V buffer started one byte later matches the U buffer ended one byte early, both
    // planes view one interleaved V/U region; for a 4x4 frame the shifted V buffer must have
    // 16*2/4 - 2 = 6 bytes left.
    if (vBuffer.remaining() == (totalSize * 2 / 4) - 2 && vBuffer.compareTo(uBuffer) == 0) {
      isInterleaved = true;
    }
    // Restore original position and limit; this must be done to avoid
    // consuming the buffer
    vBuffer.position(vOriginalPosition);
    uBuffer.limit(uOriginalPosition);

    // The interleaved branch copies V's first byte and then width*height/2 - 1 bytes of U to form
    // the VUVU run. Otherwise copyPlane gets a destination stride of 2, putting V at even and U at
    // odd offsets after Y.
    if (isInterleaved) {
      // Copy the Y plane as is, then the first V byte, then the interleaved UV bytes of the U buffer
      planes[0].getBuffer().get(nv21Bytes, 0, totalSize);
      planes[2].getBuffer().get(nv21Bytes, totalSize, 1);
      planes[1].getBuffer().get(nv21Bytes, totalSize + 1, (totalSize * 2 / 4) - 1);
    } else {
      // Copy Y plane
      copyPlane(planes[0], width, height, nv21Bytes, 0, 1);
      // The U and V planes are not interleaved
      // Copy V plane first...
      copyPlane(planes[2], width, height, nv21Bytes, totalSize, 2);
      // Then, copy U plane
      copyPlane(planes[1], width, height, nv21Bytes, totalSize + 1, 2);
    }
    return nv21Bytes;
  }

  /**
   * Copy one plane of the YUV buffer
   */
  public static void copyPlane(Image.Plane plane, int width, int height, byte[] dest, int offset,
                               int pixelStride) {
    // Reads use absolute get, so only the rewind moves the position. The row count is the buffer
    // length over the row stride, rounded up, because the last row may lack padding.
    ByteBuffer srcBuffer = plane.getBuffer();
    srcBuffer.rewind();
    final int srcBufferSize = srcBuffer.limit();
    final int srcRowStride = plane.getRowStride();
    final int srcRowPaddedSize = (srcBufferSize + srcRowStride - 1) / srcRowStride;
    if (srcRowPaddedSize == 0) {
      return;
    }
    // Width comes from how many image rows share one plane row: for 640x480 chroma with row stride
    // 640, a 153599-byte buffer gives 240 rows, 480/240 = 2, so 320 samples per row.
    final int planeWidth = width / (height / srcRowPaddedSize);
    int pos = 0;
    for (int i = 0; i < srcRowPaddedSize; i++) {
      int tempPos = pos;
      // Source steps by the plane's own pixel stride, dest by the caller's pixelStride.
      for (int j = 0; j < planeWidth; j++) {
        dest[offset] = srcBuffer.get(tempPos);
        offset += pixelStride;
        tempPos += plane.getPixelStride();
      }
      pos += srcRowStride;
    }
  }

  /**
   * Get the bitmap from the NV21 frame data.
   */
  @Nullable
  public static Bitmap getBitmap(byte[] data, FrameMetadata frameMetadata) {
    return getBitmap(ByteBuffer.wrap(data), frameMetadata.getWidth(), frameMetadata.getHeight(),
      frameMetadata.getRotation());
  }

  /**
   * Get the bitmap of the given image uri, oriented by its EXIF data.
   */
  @RequiresApi(api = 24)
  @Nullable
  public static Bitmap getBitmapFromContentUri(ContentResolver contentResolver, Uri imageUri)
    throws IOException {
    Bitmap decodedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
    if (decodedBitmap == null) {
      return null;
    }

    // If there was orientation meta data, rotate the decoded bitmap accordingly.
    int orientation = ExifInterface.ORIENTATION_UNDEFINED;
    // EXIF is read only for content and file URIs; other schemes, a null stream or an IOException
    // leave the orientation undefined, which applies no transform.
    if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())
      || ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
      try {
        try (InputStream inputStream = contentResolver.openInputStream(imageUri)) {
          if (inputStream != null) {
            ExifInterface exif = new ExifInterface(inputStream);
            orientation = exif.getAttributeInt(
              ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
          }
        }
      } catch (IOException ignored) {
        orientation = ExifInterface.ORIENTATION_UNDEFINED;
      }
    }

    int rotationDegree = 0;
    boolean verticalMirror = false, horizontalMirror = false;
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotationDegree = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotationDegree = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        // 270 degrees is written as -90, an equivalent rotation.
        rotationDegree = -90;
        break;
      case ExifInterface.ORIENTATION_NORMAL:
      case ExifInterface.ORIENTATION_UNDEFINED:
        break;
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        verticalMirror = true;
        break;
      case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        horizontalMirror = true;
        break;
      // Transpose and transverse are a mirror plus a quarter turn in opposite directions.
      case ExifInterface.ORIENTATION_TRANSPOSE:
        verticalMirror = true;
        rotationDegree = 90;
        break;
      case ExifInterface.ORIENTATION_TRANSVERSE:
        verticalMirror = true;
        rotationDegree = -90;
        break;
    }

    return transformBitmap(decodedBitmap, rotationDegree, verticalMirror, horizontalMirror);
  }

  @Nullable
  public static Bitmap getBitmap(ByteBuffer data, int width, int height, int rotationDegrees) {
    Bitmap decodedBitmap;
    // Rewinds and copies from index 0 to the limit, so the whole buffer is used whatever its
    // current position.
    data.rewind();
    byte[] imageInBuffer = new byte[data.limit()];
    data.get(imageInBuffer, 0, imageInBuffer.length);
    try {
      YuvImage image = new YuvImage(
          imageInBuffer, ImageFormat.NV21, width, height, null);
      try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {

        // Converts NV21 to a Bitmap by compressing to JPEG at quality 70 and decoding that back.
        image.compressToJpeg(new Rect(0, 0, width, height), 70, stream);

        decodedBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
      }
      return transformBitmap(decodedBitmap, rotationDegrees, false, false);
    }catch (Exception e)
    {
      // Any failure, including a null decode reaching transformBitmap, yields null.
      return null;
    }

  }

  @Nullable
  public static Bitmap getBitmap(ImageProxy image) {
    // The ImageProxy must wrap a three-plane YUV image; its image-info rotation is applied to the
    // decoded bitmap.
    byte[] bytes = yuv420ThreePlanesToNV21(image.getImage().getPlanes(), image.getWidth(), image.getHeight());
    return getBitmap(ByteBuffer.wrap(bytes), image.getWidth(), image.getHeight(), image.getImageInfo().getRotationDegrees());
  }
}
