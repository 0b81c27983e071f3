/*
 * Routes prop updates from React Native to typed setters on a view manager. "initSafeGuardParams"
 * is cast to String and passed to setInitSafeGuardParams. Every other prop name is left to the
 * base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class KFDRNSafeGuardViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
        KFDRNSafeGuardViewManagerInterface<T>>
        extends BaseViewManagerDelegate<T, U> {
  public KFDRNSafeGuardViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "initSafeGuardParams":
        // A null value, such as a cleared prop, is forwarded as null, while a non-String value
        // throws ClassCastException.
        mViewManager.setInitSafeGuardParams(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
