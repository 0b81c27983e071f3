/*
 * Shows short toast messages through a lazily created singleton. showToast accepts only
 * Application or Activity contexts. It then defers to UpgradeConfig.customToast when one is set,
 * and otherwise builds a platform toast, wrapping customView in a centered layout when that field
 * holds a view.
 */
package com.didichuxing.upgrade.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didichuxing.upgrade.sdk.UpgradeConfig;

public class ToastUtil {
  /**
   * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
   * creation through class initialisation.
   */
  private static class ToastHolder {
    private static ToastUtil instance = new ToastUtil();
  }

  private ToastUtil() {
  }

  public static ToastUtil getInstance() {
    return ToastHolder.instance;
  }

  private TextView customView = null;

  /**
   * Any other context type, such as a view's context, is dropped silently.
   */
  public final void showToast(Context context, CharSequence msg) {
    if (!(context instanceof Application)
        && !(context instanceof Activity)) { // 防止传入view 这些context为null导致奔溃
      return;
    }

    if (UpgradeConfig.customToast != null) {
      UpgradeConfig.customToast.showToast(context, msg);
    } else {
      Toast toast = buildToast(context, msg, Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  private Toast buildToast(Context context, CharSequence msg, int duration) {
    Toast toast;
    if (customView != null) {
      customView.setText(msg);
      toast = new Toast(context);

      LinearLayout rl = new LinearLayout(context);
      rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      rl.setGravity(Gravity.CENTER);//居中
      rl.setOrientation(LinearLayout.VERTICAL);

      // A view can have only one parent, so customView is detached from the previous toast's
      // layout before reuse; adding it while still attached would throw IllegalStateException.
      if (customView.getParent() != null) {
        ((ViewGroup) customView.getParent()).removeView(customView);
      }
      rl.addView(customView);
      toast.setView(rl);
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }
    return toast;
  }

}
