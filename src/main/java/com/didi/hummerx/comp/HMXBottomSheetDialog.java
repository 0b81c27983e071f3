package com.didi.hummerx.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.utility.DPUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Exposed to Hummer scripts as "BottomSheetDialog": a bottom sheet showing a page view. */
@Component("BottomSheetDialog")
public class HMXBottomSheetDialog {

    private final Context context;
    private final BottomSheetDialog dialog;
    private View content;

    public HMXBottomSheetDialog(Context context) {
        this.context = context;
        this.dialog = new BottomSheetDialog(context);
    }

    @JsMethod("setContentView")
    public void setContentView(HMBase base) {
        content = base == null ? null : base.getView();
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
    }

    /** The content's height in dp. */
    @JsMethod("setContentHeight")
    public void setContentHeight(double height) {
        if (content == null) {
            return;
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int px = (int) DPUtil.dp2px(context, (float) height);
        if (lp == null) {
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
        } else {
            lp.height = px;
            content.setLayoutParams(lp);
        }
    }

    @JsMethod("show")
    public void show() {
        dialog.show();
    }

    @JsMethod("dismiss")
    public void dismiss() {
        dialog.dismiss();
    }
}
