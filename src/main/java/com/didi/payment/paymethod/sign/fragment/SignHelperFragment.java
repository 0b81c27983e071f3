package com.didi.payment.paymethod.sign.fragment;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignChannelFactory;

/**
 * Headless fragment that runs one page-driven sign channel on the caller's page: it starts the
 * channel's sign, hands the pages' result codes and the page's resume to the channel, and
 * releases the channel when the page goes away.
 */
public class SignHelperFragment extends Fragment {

    private static final String TAG = "PayMethodSignHelperFragment";

    private ISignChannel channel;
    private SignParam signParam;
    private SignCallback callback;

    public static void startSign(FragmentActivity activity, SignParam signParam, SignCallback callback) {
        if (activity == null || activity.isFinishing() || signParam == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        SignHelperFragment fragment = new SignHelperFragment();
        fragment.signParam = signParam;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.startSign();
    }

    private void startSign() {
        if (getActivity() == null) {
            return;
        }
        channel = SignChannelFactory.createSignChannel(getActivity(), signParam.channelId);
        channel.sign(this, signParam, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channel != null) {
            channel.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (channel != null) {
            channel.handleResultCode(resultCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channel != null) {
            channel.release();
        }
    }
}
