// Stands in for react-native-svg's RNSVGFeMergeManager (no JavaScript engine runs here): the view manager of the
// "RNSVGFeMerge" element. Nothing is rendered; each element is a plain empty view group.
package com.horcrux.svg;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class RNSVGFeMergeManager extends ViewGroupManager<ViewGroup> {
  public static final String REACT_CLASS = "RNSVGFeMerge";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected ViewGroup createViewInstance(ThemedReactContext reactContext) {
    return new FrameLayout(reactContext);
  }
}
