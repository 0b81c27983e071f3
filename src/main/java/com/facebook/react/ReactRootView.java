// Stands in for React Native's ReactRootView (the app's RN fork): the view a React root renders into,
// which tells its listener once it is attached to a running React instance.
package com.facebook.react;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public class ReactRootView extends FrameLayout {

  public interface ReactRootViewEventListener {
    void onAttachedToReactInstance(ReactRootView rootView);
  }

  @Nullable private ReactRootViewEventListener mRootViewEventListener;

  public ReactRootView(Context context) {
    super(context);
  }

  public ReactRootView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setEventListener(@Nullable ReactRootViewEventListener eventListener) {
    mRootViewEventListener = eventListener;
  }

  /** Called once the root runs in a React instance. */
  public void onAttachedToReactInstance() {
    if (mRootViewEventListener != null) {
      mRootViewEventListener.onAttachedToReactInstance(this);
    }
  }
}
