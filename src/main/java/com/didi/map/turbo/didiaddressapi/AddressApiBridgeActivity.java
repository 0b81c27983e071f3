/*
 * Activity that closes itself at once unless the static curPromise has been set before it starts.
 * It also closes as soon as any activity result comes back, whatever the request or result codes
 * are.
 */
package com.didi.map.turbo.didiaddressapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;

public class AddressApiBridgeActivity extends Activity{
    public static final String EXTRA_refer = "extra_refer";
    public static final String EXTRA_param = "extra_param";
    public static final String EXTRA_entranceType = "extra_entranceType";
    /**
     * Static, so every instance of this activity sees the same value; onCreate reads it only to
     * decide whether to stay open.
     */
    public static Promise curPromise = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are not inspected, so any result ends this
        // activity.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null promise means no caller is waiting, so the activity finishes during creation.
        if (curPromise == null) {
            finish();
        }
    }
}
