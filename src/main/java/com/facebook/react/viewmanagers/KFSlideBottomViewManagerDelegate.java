/*
 * Passes the "onRequestSuccess" prop to the view manager's setOnRequestSuccess as a String and
 * leaves every other prop name to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class KFSlideBottomViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
        KFSlideBottomViewManagerInterface<T>>
        extends BaseViewManagerDelegate<T, U> {
  public KFSlideBottomViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "onRequestSuccess":
        // A null value is forwarded as null, while a non-String value throws ClassCastException.
        mViewManager.setOnRequestSuccess(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
