/*
 * Shows a dialog pinned to the bottom of the screen and sized to half its height, and reports the
 * user's choice to the listener. The title, content and button text come from the
 * "keyBOTTOM_DIALOG" bundle. onCreate builds and configures the dialog, onResume shows it and
 * onDestroy dismisses it, so onCreate must run first or the other two hit a null dialog. The
 * confirmed flag links the click handler to the dismiss handler: a confirm sends event 0, and only
 * a dismissal with no earlier confirm sends event 2.
 */
package com.didi.greatwall.frame.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;

import java.util.List;

/**
 * 底部弹窗方式的Component实现类
 * <p/>
 */
@ServiceProvider(alias = "BOTTOM_DIALOG")
public class BottomDialogComponent extends AbsComponent {

    private Dialog dialog;
    private Button confirmButton;

    /**
     * Set by the confirm click and never cleared, so after one confirm no later dismissal of this
     * instance sends event 2.
     */
    private boolean confirmed;  //用于判断弹窗关闭是否伴随着确认成功

    private GLogger logger = GLogger.create();

    private TextView titleView;
    private TextView contentView;


    @Override
    public void onCreate(Context mContext, Bundle params, final ComponentListener listener) {
        logger.debug("BOTTOM_DIALOG component onCreate......");
        // A missing bundle yields null here, and the first getStringArrayList call below then
        // throws NullPointerException after the dialog is already built.
        Bundle componentParmas = params.getBundle("keyBOTTOM_DIALOG");

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View root = LayoutInflater.from(mContext).inflate(R.layout.greatwall_bottom_dialog, null);
        confirmButton = root.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Clicking does not close the dialog; it stays up until onDestroy dismisses it,
                // and by then this flag suppresses event 2.
                confirmed = true;
                listener.onEvent(0, null);
            }
        });

        titleView = root.findViewById(R.id.title);
        contentView = root.findViewById(R.id.content);
        dialog.setContentView(root);// 设置布局
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // 背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 宽为屏幕宽度，高为屏幕高度的一半
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        // Height is half the display height and width is the full display width, so a 1080x1920
        // display gives a 1080x960 window.
        layoutParams.height = wm.getDefaultDisplay().getHeight() / 2;
        layoutParams.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(layoutParams);
        // Only outside taps are blocked; the back key can still cancel the dialog, which dismisses
        // it and sends event 2 if nothing was confirmed.
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed) {
                    listener.onEvent(2, null);
                }
            }
        });

        List<String> titleList = componentParmas.getStringArrayList("title");
        List<String> contentList = componentParmas.getStringArrayList("cont");
        List<String> buttonList = componentParmas.getStringArrayList("button");
        // Each list supplies only its first element; a null or empty list leaves the layout's
        // default text in place.
        if (titleList != null && !titleList.isEmpty()) {
            titleView.setText(titleList.get(0));
        }

        if (contentList != null && !contentList.isEmpty()) {
            contentView.setText(contentList.get(0));
        }

        if (buttonList != null && !buttonList.isEmpty()) {
            confirmButton.setText(buttonList.get(0));
        }
    }

    @Override
    public void onResume() {
        SystemUtils.showDialog(dialog);
    }

    @Override
    public void onDestroy() {
        logger.debug("BOTTOM_DIALOG component onDestroy......");
        dialog.dismiss();
    }
}
