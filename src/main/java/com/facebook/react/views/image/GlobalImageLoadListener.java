// Stands in for React Native's GlobalImageLoadListener (no JavaScript engine runs here): told of every image
// load an image view starts.
package com.facebook.react.views.image;

import android.net.Uri;

public interface GlobalImageLoadListener {
  void onLoadAttempt(Uri uri);
}
