/*
 * A view manager implements this so the delegate can pass it the "onRequestSuccess" prop as a
 * nullable String.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface KFSlideBottomViewManagerInterface<T extends View> {
  void setOnRequestSuccess(T view, @Nullable String value);
}
