/*
 * Builds the bubble images for a traffic-event point. It picks a thumbnail URL, asks the image
 * loader for the bitmap, and renders four anchor descriptors from it. The list built from the
 * loader's immediate return value is returned at once. The loader's callback later rebuilds the
 * list with the loaded bitmap, or passes null on failure, through the caller's Callback.
 */
package com.didi.map.base.newbubble.accident;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleDrawer;
import com.didi.map.base.newbubble.mapbox.AccidentViewFactory;
import com.didi.map.outer.model.AnchorBitmapDescriptor;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AccidentBubbleDrawer extends BaseBubbleDrawer<AccidentBubbleParam> {

  public AccidentBubbleDrawer(@NonNull Context context) {
    super(context);
  }

  @NonNull
  @Override
  public List<AnchorBitmapDescriptor> genBitmapDescriptorList(@NonNull final AccidentBubbleParam param, @Nullable final Callback callback) {
    // Prefers vThumbnailUrl, falls back to thumbnail_url, and stays null when both are empty.
    String azureUrl = null;
    final TrafficEventRoutePoint point = param.point;
    if (!TextUtils.isEmpty(point.vThumbnailUrl)) {
      azureUrl = point.vThumbnailUrl;
    } else if (!TextUtils.isEmpty(point.thumbnail_url)) {
      azureUrl = point.thumbnail_url;
    }

    final Bitmap bitmap = HwImageLoader.getInstance().loadBitmapFromUrl(azureUrl, new HwImageLoader.Callback() {
      @Override
      public void onLoadBitmap(@Nullable Bitmap bitmap, String url) {
        if (callback != null) {
          callback.onGetBitmapDescriptorList(genDescriptors(param, bitmap));
        }
      }

      @Override
      public void onLoadFailed(Exception ex, String url) {
        if (callback != null) {
          callback.onGetBitmapDescriptorList(null);
        }
      }
    });

    // Built from whatever the loader returned right away; the callback path supplies the list made
    // from the finished load.
    return genDescriptors(param, bitmap);
  }

  private List<AnchorBitmapDescriptor> genDescriptors(final AccidentBubbleParam param, Bitmap bitmap) {
    final List<AnchorBitmapDescriptor> list = new ArrayList<>();

    // One descriptor per theme, 5 to 8 in this order, all sharing the same bitmap.
    list.add(genBitmapDescriptor(param, bitmap, 5));
    list.add(genBitmapDescriptor(param, bitmap, 6));
    list.add(genBitmapDescriptor(param, bitmap, 7));
    list.add(genBitmapDescriptor(param, bitmap, 8));

    return list;
  }

  private AnchorBitmapDescriptor genBitmapDescriptor(@NonNull final AccidentBubbleParam param,
                                                     @Nullable final Bitmap bitmap,
                                                     final int theme) {
    // The bitmap is stored on the shared param before each createView call, because the factory
    // receives the param rather than the bitmap.
    param.setThumbnailBitmap(bitmap);
    return AccidentViewFactory.createView(context, param, theme);
  }
}
