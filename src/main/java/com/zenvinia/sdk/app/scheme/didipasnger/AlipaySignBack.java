package com.zenvinia.sdk.app.scheme.didipasnger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;

@Router(scheme = "kfhxztravel", host = "alipay_sign_back", path = ".*")
public class AlipaySignBack extends AbsSchemeProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri data) {
        // 签约
        sendExternalIntentBroadcast(null, "kfhxztravel", data.getHost(), intent);
        // Runs after the broadcast call, the same order the bind callback uses.
        startMainActivity();
    }
}
