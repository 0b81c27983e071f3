/*
 * A view manager implements these so the delegate can apply the "channelConfig" prop and forward
 * the string argument of "dispatchFinPayCommand".
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface KFFinPayViewManagerInterface<T extends View> {
  void setChannelConfig(T view, @Nullable String channelConfig);
  void dispatchFinPayCommand(T view, String action);
}
