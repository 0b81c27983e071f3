/*
 * Maps a point from image pixel coordinates into the coordinates of a view that shows the image
 * centered, either cropped to fill the view or shrunk to fit inside it.
 */
package com.didi.zxing.zxingbarcode.util;

import android.graphics.Point;

public class PointUtils {
  public PointUtils() {
    throw new AssertionError();
  }

  public static Point transform(Point point, int imageWidth, int imageHeight,
                                int viewWidth, int viewHeight) {
    return transform(point, imageWidth, imageHeight, viewWidth, viewHeight, false);
  }

  public static Point transform(Point point, int imageWidth, int imageHeight,
                                int viewWidth, int viewHeight, boolean flip) {
    return transform(point.x, point.y, imageWidth, imageHeight, viewWidth, viewHeight, flip);
  }

  public static Point transform(int x, int y, int imageWidth, int imageHeight,
                                int viewWidth, int viewHeight) {
    return transform(x, y, imageWidth, imageHeight, viewWidth, viewHeight, false);
  }

  /**
   * Without flip, the larger scale fills the view and the cropped margin is subtracted; with flip,
   * the smaller scale fits inside and the empty margin is added. Image 1000x500, view 500x500,
   * point (600,100): no flip gives scale 1, offset 250, result (350,100); flip gives scale 0.5,
   * offset 125, result (300,175).
   */
  public static Point transform(int x, int y, int imageWidth, int imageHeight,
                                int viewWidth, int viewHeight, boolean flip) {
    float horizontalScale = viewWidth * 1.0f / imageWidth;
    float verticalScale = viewHeight * 1.0f / imageHeight;
    Point point = new Point();
    if (flip) {
      float scale = Math.min(horizontalScale, verticalScale);
      float widthOffset = Math.abs(imageWidth * scale - viewWidth) / 2;
      float heightOffset = Math.abs(imageHeight * scale - viewHeight) / 2;
      point.x = (int) (x * scale + widthOffset);
      point.y = (int) (y * scale + heightOffset);
    } else {
      float scale = Math.max(horizontalScale, verticalScale);
      float widthOffset = Math.abs(imageWidth * scale - viewWidth) / 2;
      float heightOffset = Math.abs(imageHeight * scale - viewHeight) / 2;
      point.x = (int) (x * scale - widthOffset);
      point.y = (int) (y * scale - heightOffset);
    }

    return point;
  }
}
