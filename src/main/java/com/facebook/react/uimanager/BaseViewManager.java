// Stands in for React Native's BaseViewManager (no JavaScript engine runs here): the view manager base that
// handles the common view props.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class BaseViewManager<T extends View, C extends LayoutShadowNode> extends ViewManager<T, C> {
  public void setOpacity(T view, float opacity) {
    view.setAlpha(opacity);
  }

  public void setTestId(T view, String testId) {
    view.setTag(testId);
  }
}
