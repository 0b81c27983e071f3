/*
 * Translates React Native prop updates and commands into calls on a view manager that implements
 * KFFinPayViewManagerInterface. "channelConfig" goes to setChannelConfig, and every other prop
 * goes to the base delegate. The "dispatchFinPayCommand" command passes its first argument, as a
 * String, to dispatchFinPayCommand.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class KFFinPayViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
    KFFinPayViewManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public KFFinPayViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "channelConfig":
        mViewManager.setChannelConfig(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // This switch has no default and never calls the base class, so any other command name has no
    // effect.
    switch (commandName) {
      case "dispatchFinPayCommand":
        // args is read without a null check, so this command needs an argument array with a string
        // at index 0.
        mViewManager.dispatchFinPayCommand(view, args.getString(0));
        break;
    }
  }
}
