package com.garmetro.finance.hebe;

import org.json.JSONObject;

/** Stands in for the missing callbacks of the month-pay (hebe) flows: pay, sign, free-pwd, pages. */
public interface IHebeCallBack {

    /** Generic outcome of a hebe page. */
    interface HebeCallBack {
        void onSuccess();

        void onFailed();
    }

    /** The actual-pay (trinity) auth step; nothing is required of it. */
    interface ITrinityCallback {
    }

    /** A hebe page was closed. */
    interface ClosePageCallBack {
        /** The page's closing data; may be null. */
        void callBack(JSONObject jsonObject);
    }

    /** Outcome of a month pay. */
    interface PayCallBack {
        void onSuccess();

        void onFailed(String... message);

        void onCancel();
    }

    /** Outcome of the contract (sign) page. */
    interface SignCallBack {
        void onCancel();

        void onJump();

        void onAgree(String s);
    }

    /** Outcome of the free-password setting. */
    interface FreePwdCallBack {
        void onSuccess();

        void onCancel();

        void onFailure();
    }
}
