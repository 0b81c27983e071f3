package com.didi.thirdpartylogin.base.onekey;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class OneKeyLoginViewBase extends LinearLayout {
    protected String protocolUrl;
    protected String protocolName;
    protected Activity activity;
    protected ILoginViewListener loginViewListener;

    public OneKeyLoginViewBase(Context context) {
        super(context);
    }

    public OneKeyLoginViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneKeyLoginViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoginViewListener(ILoginViewListener listener) {
        this.loginViewListener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setProtocolUrl(String url) {
        this.protocolUrl = url;
    }

    public void setProtocolName(String name) {
        this.protocolName = name;
    }

    public abstract void setOperator(String operator);

    public abstract void setPhone(String phone);

    public interface ILoginViewListener {

    }
}
