/*
 * Routes the public sign, cancel and status-query calls by channel id. Ids 182 and 183 go to a
 * channel object from SignChannelFactory, with their inputs packed into a string-keyed map. All
 * other ids go to SignHelperFragment for signing, or to a new SignHelper for cancel and query.
 * Every entry point returns at once when any argument, including the callback, is null, and in
 * that case the callback is never called.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.SignChannelFactory;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.paymethod.sign.fragment.SignHelperFragment;

import java.util.HashMap;

@Keep
public class SignApiImpl implements ISignApi {
    @Override
    public void sign(@NonNull Activity activity, @NonNull SignParam signParam, SignCallback cb) {
        if (activity == null || signParam == null || cb == null) {
            return;
        }
        if(182 == signParam.channelId ||
                183 == signParam.channelId) {
            // The channel reads its inputs by key, and in this overload the "context" key holds
            // the Activity itself.
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", activity);
            params.put("bindType", signParam.bindType);

            SignChannelFactory.getSignChannel(signParam.channelId).startSign(params, cb);
        } else {
            // An activity that is not a FragmentActivity is skipped without calling cb, because
            // SignHelperFragment.startSign takes a FragmentActivity.
            if (activity instanceof FragmentActivity) {
                SignHelperFragment.startSign((FragmentActivity) activity, signParam, cb);
            }
        }
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback cb) {
        if (fragment == null || signParam == null || cb == null) {
            return;
        }

        if(182 == signParam.channelId ||
                183 == signParam.channelId) {
            HashMap<String, Object> params = new HashMap<>();
            // Here "context" holds the Fragment, so the type of the value under that key differs
            // between the two sign overloads.
            params.put("context", fragment);
            params.put("bindType", signParam.bindType);

            SignChannelFactory.getSignChannel(signParam.channelId).startSign(params, cb);
        } else {
            // Hands the fragment's host activity to the helper fragment.
            SignHelperFragment.startSign(fragment.getActivity(), signParam, cb);
        }
    }

    @Override
    public void cancelSign(@NonNull Context context, @NonNull CancelSignParam cancelSignParam, Callback cb) {
        if (context == null || cancelSignParam == null || cb == null) {
            return;
        }

        if(cancelSignParam.channelId == 182 || cancelSignParam.channelId == 183) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", context);
            // For these channels, cancelling opens showSignDetail rather than cancelling directly,
            // and it passes the email from the param.
            params.put("email", cancelSignParam.email);

            SignChannelFactory.getSignChannel(cancelSignParam.channelId).showSignDetail(params, cb);
        } else {
            // Other channels build a new SignHelper for each call and pass the channel id,
            // cmbParam and signScene.
            new SignHelper(context).cancel(cancelSignParam.channelId, cancelSignParam.cmbParam, cancelSignParam.signScene, cb);
        }
    }

    @Override
    public void querySignStatus(@NonNull Context context, @NonNull QuerySignStatusParam querySignStatusParam, Callback cb) {
        if (context == null || querySignStatusParam == null || cb == null) {
            return;
        }

        if(querySignStatusParam.channelId == 182 || querySignStatusParam.channelId == 183) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", context);

            // Status queries for these channels call pollSignResult with only the context in the
            // map.
            SignChannelFactory.getSignChannel(querySignStatusParam.channelId).pollSignResult(params, cb);
        } else {
            new SignHelper(context).queryStatus(querySignStatusParam.channelId, querySignStatusParam.cmbParam, querySignStatusParam.signScene, cb);
        }
    }
}
