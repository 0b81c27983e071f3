/*
 * Static entry points that start the sign activities with the given sign parameters; openSign
 * opens the same list as startSignList.
 */
package com.didi.payment.sign;

import android.content.Context;

import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.view.activity.SignHalfLayerActivity;
import com.didi.payment.sign.view.activity.SignListActivity;

public class SignApi {

    public static void startSignList(Context context, KFSignParms kfSignParms) {
        SignListActivity.start(context, kfSignParms);
    }

    public static void startSignHalfLayer(Context context, KFSignParms kfSignParms) {
        SignHalfLayerActivity.start(context, kfSignParms);
    }

    /** Opens the sign list (the entry the settings page uses). */
    public static void openSign(Context context, KFSignParms kfSignParms) {
        SignListActivity.start(context, kfSignParms);
    }

}
