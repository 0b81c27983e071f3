// Stands in for React Native's SimpleViewManager (no JavaScript engine runs here): a manager of views without
// React children.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends BaseViewManager<T, LayoutShadowNode> {}
