// Stands in for react-native-screens' ScreenStackHeaderConfig (no JavaScript engine runs here): the header
// configuration view of a screen stack. It keeps the header size and content insets the toolbar reports.
package com.swmansion.rnscreens;

import android.content.Context;
import android.view.ViewGroup;

public class ScreenStackHeaderConfig extends ViewGroup {
  private int mHeaderWidth;
  private int mHeaderHeight;
  private int mPaddingStart;
  private int mPaddingEnd;

  public ScreenStackHeaderConfig(Context context) {
    super(context);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {}

  public void updateHeaderConfigState(int width, int height, int paddingStart, int paddingEnd) {
    mHeaderWidth = width;
    mHeaderHeight = height;
    mPaddingStart = paddingStart;
    mPaddingEnd = paddingEnd;
  }
}
