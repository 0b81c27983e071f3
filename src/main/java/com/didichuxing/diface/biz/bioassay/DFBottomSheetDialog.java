/*
 * Bottom sheet dialog that feeds every touch event it receives to a TouchHandler, acting as both
 * the touch page and the touch-data listener. Touches are then dispatched normally.
 */
package com.didichuxing.diface.biz.bioassay;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.touch.OnTouchDataListener;
import com.didichuxing.dfbasesdk.touch.TouchHandler;
import com.didichuxing.dfbasesdk.touch.TouchPage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvinia.rider.R;

public class DFBottomSheetDialog extends BottomSheetDialog implements OnTouchDataListener, TouchPage {

    private String tag = "DFBottomSheetDialog";
    private TouchHandler touchHandler;

    public DFBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, R.style.FaceNotifyDialogStyle);
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // The handler is created lazily on the first touch, because getContext and this object are
        // both fully available by then. Every later event reuses the same handler.
        if (touchHandler == null) {
            touchHandler = new TouchHandler(getContext());
            touchHandler.setTouchPage((TouchPage) this);
            touchHandler.setOnTouchDataListener((OnTouchDataListener) this);
        }
        // The handler only observes the event; the result still comes from the normal dispatch, so
        // dialog behaviour is unchanged.
        touchHandler.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
