// Stands in for React Native's BaseViewManagerDelegate (no JavaScript engine runs here): the delegate base that
// generated delegates extend; it handles the common view props.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;

public abstract class BaseViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode>>
    implements ViewManagerDelegate<T> {
  protected final U mViewManager;

  public BaseViewManagerDelegate(U viewManager) {
    mViewManager = viewManager;
  }

  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "opacity":
        view.setAlpha(value == null ? 1f : ((Number) value).floatValue());
        break;
      case "testID":
        view.setTag(value);
        break;
      case "accessibilityLabel":
        view.setContentDescription(value == null ? null : value.toString());
        break;
      default:
        break;
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {}
}
