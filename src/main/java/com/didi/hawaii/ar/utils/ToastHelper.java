/*
 * Builds custom-layout Toasts without showing them, one centred with an optional icon and one near
 * the top whose background depends on an alert type. Each method inflates its own layout, sets the
 * message as both text and accessibility description, and returns the Toast for the caller to
 * show.
 */
package com.didi.hawaii.ar.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.didi.hawaii.ar.R;
import com.didi.hawaii.utils.DisplayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastHelper {
  public static final int LOC_TYPE = 1;
  public static final int CAMERA_TYPE = 2;

  /**
   * Source retention means only lint checks that createTopToast gets LOC_TYPE or CAMERA_TYPE; any
   * other int still compiles and runs.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({LOC_TYPE, CAMERA_TYPE})
  public @interface ALERT_TYPE {}

  public static Toast createCenterToast(@NonNull Context context, String text, Integer iconId, int duration) {
    Toast toast;
    View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout_alert, null);
    // A null icon id leaves the layout's own image untouched.
    if (iconId != null) {
      ImageView iconImageView = layout.findViewById(R.id.iv_icon);
      iconImageView.setImageResource(iconId);
    }
    TextView title = layout.findViewById(R.id.tv_msg);
    title.setText(text);
    title.setContentDescription(text);
    toast = new Toast(context);
    toast.setDuration(duration);
    toast.setView(layout);
    toast.setGravity(Gravity.CENTER, 0, 0);
    return toast;
  }

  public static Toast createTopToast(@NonNull Context context, String text, @ALERT_TYPE int type, int duration) {
    Toast toast;
    View layout = LayoutInflater.from(context).inflate(R.layout.toast_ly_alert_top, null);
    TextView title = layout.findViewById(R.id.tv_msg);
    View root = layout.findViewById(R.id.root_lay);
    // Any type other than CAMERA_TYPE, LOC_TYPE included, gets the plain top background.
    if (type == CAMERA_TYPE) {
      root.setBackgroundResource(R.drawable.toast_bg_camera);
    } else {
      root.setBackgroundResource(R.drawable.toast_bg_top);
    }
    title.setText(text);

    title.setContentDescription(text);
    toast = new Toast(context);
    toast.setDuration(duration);
    toast.setView(layout);
    // The vertical offset is 12 passed through DisplayUtils.dip2px, so it scales with screen
    // density.
    toast.setGravity(Gravity.TOP, 0, DisplayUtils.dip2px(context, 12.0F));

    return toast;
  }

}
