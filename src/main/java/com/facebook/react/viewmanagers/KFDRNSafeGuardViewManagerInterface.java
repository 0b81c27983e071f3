/*
 * A view manager implements this so the delegate can hand it the "initSafeGuardParams" prop as a
 * nullable String.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface KFDRNSafeGuardViewManagerInterface<T extends View> {
  void setInitSafeGuardParams(T view, @Nullable String value);
}
