/*
 * Shows a centered custom toast made of an icon, a message and an optional sub-line. The toast and
 * its views are built once, from the application context, on the first showToast call. They are
 * then reused for every later message, so all callers share one toast object.
 */
package com.sdk.address.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinia.rider.R;

public class ToastUtil {

    public static enum IconType {
        INFO,COMPLETE,ERROR
    }

    private static Toast toast;

    private static View toastView;

    private static ImageView iconView;

    private static TextView contentView;

    private static TextView subContentView;

    /**
     * Inflates the toast layout and keeps its icon, content and sub-content views in static fields
     * for reuse.
     */
    private static void initView(Context context) {
        toastView = LayoutInflater.from(context).inflate(R.layout.poi_one_addrss_report_common_toast,
                null);
        iconView = (ImageView) toastView.findViewById(R.id.imgViewIcon);
        contentView = (TextView) toastView.findViewById(R.id.txtViewContent);
        subContentView = (TextView) toastView.findViewById(R.id.subContent);
        toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Picks the drawable by comparing enum names, and a null type gets the info icon.
     */
    private static void applyIcon(Context context, IconType iconType, ImageView imgView) {
        if (iconType == null) {
            imgView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.poi_one_address_toast_icon_info));
        } else {
            if (IconType.INFO.toString().equals(iconType.name())) {
                imgView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.poi_one_address_toast_icon_info));
            } else if (IconType.COMPLETE.toString().equals(iconType.name())) {
                imgView.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.poi_one_address_toast_icon_complete));
            } else if (IconType.ERROR.toString().equals(iconType.name())) {
                imgView.setBackgroundDrawable(context.getResources().getDrawable((R.drawable.poi_one_address_toast_icon_error)));
            }
        }
    }


    public static void showToast(Context context, String msg) {
        // The application context is used so that the static toast does not hold on to an
        // activity. Every call hides the sub-line, shows the complete icon and uses the short
        // duration.
        Context ctx = context.getApplicationContext();
        if (toast == null) {
            initView(ctx);
        }
        contentView.setText(msg);
        subContentView.setVisibility(View.GONE);
        applyIcon(ctx, IconType.COMPLETE, iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
