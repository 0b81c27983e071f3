/*
 * Dialog in ToastDialogStyle that inflates a layout holding an icon and a text view, fills them
 * from stored fields, and places its window at the bottom centre. The setters only store values
 * and onCreate applies them, so they must be called before the dialog is first created.
 */
package com.zenvinia.onecar.base.dialog.veiw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.utils.UIUtils;
import com.zenvinia.rider.R;

/**
 * <p>The toast dialog view, which contains:
 * <ul>
 * <li> 1. an optional icon </li>
 * <li> 2. a text information </li>
 * </ul>
 */
public class CustomToastDialog extends Dialog {

    private int iconResId;
    private Drawable iconDrawable;
    private String content;

    /**
     * Kept in step with the flag passed to Dialog.setCancelable, so that isCancelable can report
     * it.
     */
    private boolean cancelable;

    public CustomToastDialog(Context context) {
        super(context, R.style.ToastDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.oc_common_dialog_toast_style, null);
        setContentView(view);

        ImageView icon = (ImageView)findViewById(R.id.imgViewIcon);

        // A positive resource id takes priority over the drawable; with neither set, the icon view
        // keeps whatever image the layout gives it.
        if (iconResId > 0) {
            icon.setImageResource(iconResId);
        } else if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        }

        TextView contentTxtView = (TextView)findViewById(R.id.txtViewContent);
        contentTxtView.setText(content);

        applyWindowParams(getWindow().getAttributes());
    }

    private void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // With BOTTOM gravity this is the offset up from the bottom edge. The division is done
        // first in integers, so a 1920 px screen gives 1920 / 5 * 2 = 768.
        lp.y = UIUtils.getScreenHeight(getContext()) / 5 * 2;
    }

    public final void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    public final boolean isCancelable() {
        return cancelable;
    }

}
