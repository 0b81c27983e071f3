package com.kf.universal.pay.biz.model;

import android.view.View;

import com.zenvinia.rider.R;

/** An error the pay views show: code (-1 network, 2 info, other pay error), text and one button. */
public class ErrorMessage {
    public static final int ICON_NETWORK_ERROR = R.drawable.universal_pay_icon_network_error;
    public static final int ICON_INFO = R.drawable.universal_pay_icon_info;
    public static final int ICON_PAY_ERROR = R.drawable.universal_pay_icon_pay_error;

    public int errorCode;
    public String message;
    public ErrorButton confirmBtn;

    /** The button of the error: its text and what a click does. */
    public class ErrorButton {
        public final String text;
        public final View.OnClickListener clickListener;
        /** Same as clickListener. */
        public final View.OnClickListener listener;

        public ErrorButton(String text, View.OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
            this.listener = clickListener;
        }
    }
}
