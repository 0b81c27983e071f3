/*
 * Builds a view holding an icon and a message, inflated from R.layout.kf_v_toast; callers fill it
 * through the setters and take the result from getView().
 */
package com.zenvinia.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class KFToast {
    private View view;
    private ImageView icon;
    private TextView message;

    private KFToast(View view, ImageView icon, TextView message) {
        this.view = view;
        this.icon = icon;
        this.message = message;
    }

    public static KFToast create(Context context) {
        // Inflated with no parent, so layout params on the layout's root are not applied until the
        // view is attached somewhere.
        View toastView = LayoutInflater.from(context).inflate(R.layout.kf_v_toast, null);
        TextView messageTv = toastView.findViewById(R.id.tv_msg);
        ImageView iconIv = toastView.findViewById(R.id.iv_icon);

        KFToast toast = new KFToast(toastView, iconIv, messageTv);
        return toast;
    }

    public final void setIcon(int iconRes) {
        // Resource id 0 means no icon: the image is set to GONE so it takes no space, and any
        // other id makes it visible again.
        if(iconRes == 0) {
            this.icon.setVisibility(View.GONE);
            return;
        }
        this.icon.setVisibility(View.VISIBLE);
        this.icon.setImageResource(iconRes);
    }

    public final void setMessage(String messageStr) {
        this.message.setText(messageStr);
    }

    public final View getView() {
        return this.view;
    }

}
