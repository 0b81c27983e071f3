package com.didi.payment.sign.sdk.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.payment.sign.sdk.open.ISignApi;
import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.CancelSignParam;
import com.didi.payment.sign.sdk.open.param.QuerySignStatusParam;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didi.payment.sign.sdk.sign.SignChannelFactory;
import com.didi.payment.sign.sdk.sign.SignHelper;

/**
 * Signs through the channel the param names (its upgrade channel when set); status queries poll the
 * server and cancels send the cancel request, both through SignHelper.
 */
public class SignApiImpl implements ISignApi {

    @Override
    public void sign(@NonNull Activity activity, @NonNull SignParam signParam, SignCallback callback, boolean keepPage) {
        if (activity == null || signParam == null || callback == null) {
            return;
        }
        // An upgradeChannelId of 0 means no upgrade, so the original channelId picks the channel.
        int channelId = signParam.upgradeChannelId == 0 ? signParam.channelId : signParam.upgradeChannelId;
        SignChannelFactory.createChannel(activity, channelId).sign(signParam, callback);
    }

    @Override
    public void querySignStatus(@NonNull Context context, @NonNull QuerySignStatusParam param, Callback callback) {
        if (context == null || param == null || callback == null) {
            return;
        }
        new SignHelper(context).startPolling(param.channelId, param.cmbParam, callback);
    }

    @Override
    public void cancelSign(@NonNull Context context, @NonNull CancelSignParam param, Callback callback) {
        if (context == null || param == null || callback == null) {
            return;
        }
        new SignHelper(context).cancel(param.channelId, callback);
    }
}
