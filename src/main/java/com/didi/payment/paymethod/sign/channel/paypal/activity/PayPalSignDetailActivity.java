package com.didi.payment.paymethod.sign.channel.paypal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.sign.sdk.server.global.GlobalPayMethodModel;
import com.didi.payment.sign.sdk.server.global.request.SignCancelReq;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * PayPal signed-account page (channel 183): shows the signed account and lets the user cancel the
 * sign. Finishes with RESULT_OK once the cancel succeeds, RESULT_CANCELED when left.
 */
public class PayPalSignDetailActivity extends FragmentActivity {

    protected static final String EXTRA_ACCOUNT = "account";
    protected static final String EXTRA_CHANNEL_ID = "channel_id";

    private int channelId;

    public static void launch(Activity activity, String email, ActivityLauncher.Callback callback) {
        launch(activity, PayPalSignDetailActivity.class, 183, email, callback);
    }

    protected static void launch(Activity activity, Class<? extends PayPalSignDetailActivity> page, int channelId,
                                 String account, final ActivityLauncher.Callback callback) {
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_ACCOUNT, account);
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
        setContentView(R.layout.paymethod_activity_global_sign_detail);
        channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, 183);
        TextView account = findViewById(R.id.paymethod_sign_detail_account);
        account.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        findViewById(R.id.paymethod_sign_detail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSign();
            }
        });
    }

    private void cancelSign() {
        SignCancelReq req = new SignCancelReq();
        req.channelId = channelId;
        new GlobalPayMethodModel(this).cancelSign(req, new RpcService.Callback<SignCancelResp>() {
            @Override
            public void onSuccess(SignCancelResp resp) {
                if (isFinishing()) {
                    return;
                }
                if (resp != null && resp.errNo == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    String msg = resp == null || TextUtils.isEmpty(resp.errMsg)
                            ? getString(R.string.paymethod_toast_network_failed) : resp.errMsg;
                    Toast.makeText(PayPalSignDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (!isFinishing()) {
                    Toast.makeText(PayPalSignDetailActivity.this, R.string.paymethod_toast_network_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
