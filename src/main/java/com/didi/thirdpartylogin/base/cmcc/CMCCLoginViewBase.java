package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CMCCLoginViewBase extends LinearLayout {

    protected Activity activity;
    protected ListenerHandler listenerHandler;

    public CMCCLoginViewBase(Context context) {
        super(context);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMCCLoginViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActtivity(Activity activity) {
        this.activity = activity;
    }

    public void setListenerHandler(ListenerHandler listenerHandler) {
        this.listenerHandler = listenerHandler;
    }

    public abstract void setPhone(String phone);

    public abstract void onGetPhoneError();

    public interface ListenerHandler{

        void onNextClick();

        void onBackClick();
    }
}
