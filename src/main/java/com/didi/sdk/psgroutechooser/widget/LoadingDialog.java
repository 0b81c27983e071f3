/*
 * Wraps a plain Dialog showing a spinning icon and a loading message. The constructor inflates the
 * layout, centres the window at 150 dp wide, and stops outside touches from closing it. show sets
 * the text, shows the dialog and starts a linear rotate animation on the icon. dismiss clears that
 * animation before closing the dialog.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.psgroutechooser.R;

public class LoadingDialog {
    public final TextView msgView;
    public final View iconView;
    public final Dialog dialog;
    public final Context context;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.RCDialogNoDim);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scene_prompt_view, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Density converts dp to pixels; for example, 150 dp on a density-3.0 screen gives a
            // 450 px wide window.
            float scale = context.getResources().getDisplayMetrics().density;
            layoutParams.width = (int) (150 * scale);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(false);

        iconView = view.findViewById(R.id.scene_prompt_icon_view);
        msgView = (TextView) view.findViewById(R.id.scene_prompt_msg_view);
    }

    /**
     * Clearing the animation first stops the icon's rotation, so the next show starts a fresh one.
     */
    public void dismiss() {
        if (iconView != null) {
            iconView.clearAnimation();
        }
        dialog.dismiss();
    }

    public void show() {
        // The message is a fixed loading text and is set again on every show.
        String loading = "正在加载...";
        msgView.setText(loading);
        SystemUtils.showDialog(dialog);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_view_rotate_anim);
        animation.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(animation);
    }
}
