package com.didi.payment.paymethod.sign.channel.paypal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.sign.sdk.server.global.GlobalPayMethodModel;
import com.didi.payment.sign.sdk.server.global.request.SignPollingQueryReq;
import com.didi.payment.sign.sdk.server.global.response.SignPollingQueryResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * PayPal sign page (channel 183): opens the channel's sign URL; once the page returns to the back
 * URL it polls the sign result (pollingTimes times, every pollingFrequency seconds) and finishes
 * with RESULT_OK when the sign is done, RESULT_CANCELED otherwise.
 */
public class PayPalSignWebActivity extends FragmentActivity {

    protected static final String EXTRA_URL = "sign_url";
    protected static final String EXTRA_BACK_URL = "back_url";
    protected static final String EXTRA_POLLING_TIMES = "polling_times";
    protected static final String EXTRA_POLLING_FREQUENCY = "polling_frequency";
    protected static final String EXTRA_CHANNEL_ID = "channel_id";

    /** Polling status of a finished sign. */
    private static final int STATUS_SIGNED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String backUrl;
    private int pollingTimes;
    private int pollingFrequency;
    private int channelId;
    private boolean polling;

    public static void launch(Activity activity, String signUrl, String backUrl, int pollingTimes,
                              int pollingFrequency, ActivityLauncher.Callback callback) {
        launch(activity, PayPalSignWebActivity.class, 183, signUrl, backUrl, pollingTimes, pollingFrequency, callback);
    }

    protected static void launch(Activity activity, Class<? extends PayPalSignWebActivity> page, int channelId,
                                 String signUrl, String backUrl, int pollingTimes, int pollingFrequency,
                                 final ActivityLauncher.Callback callback) {
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_URL, signUrl);
        intent.putExtra(EXTRA_BACK_URL, backUrl);
        intent.putExtra(EXTRA_POLLING_TIMES, pollingTimes);
        intent.putExtra(EXTRA_POLLING_FREQUENCY, pollingFrequency);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        com.kf.universal.base.router.ActivityLauncher.forActivity(activity).startActivityForResult(intent,
                new com.kf.universal.base.router.ActivityLauncher.Callback() {
                    @Override
                    public void onResult(int result, Intent data) {
                        if (callback != null) {
                            callback.onResult(result, data);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_global_sign_web);
        Intent intent = getIntent();
        String signUrl = intent.getStringExtra(EXTRA_URL);
        backUrl = intent.getStringExtra(EXTRA_BACK_URL);
        pollingTimes = intent.getIntExtra(EXTRA_POLLING_TIMES, 1);
        pollingFrequency = intent.getIntExtra(EXTRA_POLLING_FREQUENCY, 1);
        channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, 183);
        if (TextUtils.isEmpty(signUrl)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        WebView webView = findViewById(R.id.paymethod_sign_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isBackUrl(url)) {
                    startPolling();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(signUrl);
    }

    private boolean isBackUrl(String url) {
        return !TextUtils.isEmpty(backUrl) && url != null && url.startsWith(backUrl);
    }

    private void startPolling() {
        if (polling) {
            return;
        }
        polling = true;
        poll(Math.max(pollingTimes, 1));
    }

    private void poll(final int timesLeft) {
        SignPollingQueryReq req = new SignPollingQueryReq();
        req.channelId = channelId;
        req.pollingType = 1;
        new GlobalPayMethodModel(this).querySignPolling(req, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp resp) {
                if (isFinishing()) {
                    return;
                }
                if (resp != null && resp.errNo == 0 && resp.status == STATUS_SIGNED) {
                    finishWith(RESULT_OK);
                } else {
                    next(timesLeft);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (!isFinishing()) {
                    next(timesLeft);
                }
            }
        });
    }

    private void next(final int timesLeft) {
        if (timesLeft <= 1) {
            finishWith(RESULT_CANCELED);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                poll(timesLeft - 1);
            }
        }, Math.max(pollingFrequency, 1) * 1000L);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
