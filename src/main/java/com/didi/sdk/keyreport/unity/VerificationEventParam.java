package com.didi.sdk.keyreport.unity;

import android.content.Context;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.verification.VerifyButton;

import java.util.ArrayList;
import java.util.List;

/** Parameters of a map verification event request. */
public class VerificationEventParam {
    public String productId;
    public String accKey;
    public String appVersion;
    public String platform;
    public String appId;
    public String requesterType;
    public String token;
    public String lang;
    public String callerId;
    public String extendParam;
    public String apiName;
    public String op;
    public String userId;
    public int userType;
    public String mid;
    public int result;
    public String route_id;
    public String logid;
    public int duration;
    public String order_id;
    public int mType;
    /** Where the user stood when the verification was shown. */
    public double userLocLat;
    public double userLocLng;
    /** Shown in night colours. */
    public boolean isNightMode;
    /** Dialog title; empty keeps the layout text. */
    public String mDialogTitilValue;
    /** The dialog's buttons, left first; missing ones fall back to No (2) and Yes (1). */
    public final List<VerifyButton> buttons = new ArrayList<>();

    public VerifyButton getLeftButton(Context context) {
        if (buttons.size() > 0 && buttons.get(0) != null) {
            return buttons.get(0);
        }
        return new VerifyButton(context.getString(R.string.driver_report_verify_no), 2);
    }

    public VerifyButton getRightButton(Context context) {
        if (buttons.size() > 1 && buttons.get(1) != null) {
            return buttons.get(1);
        }
        return new VerifyButton(context.getString(R.string.driver_report_verify_yes), 1);
    }
}
