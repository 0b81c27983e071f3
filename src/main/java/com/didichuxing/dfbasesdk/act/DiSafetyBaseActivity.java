package com.didichuxing.dfbasesdk.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.dfbasesdk.utils.BusUtils;

/**
 * Base screen of the safety SDK pages. It reads the intent, sets the layout, sets up the views and
 * registers the screen on the event bus for its @Subscribe methods. Subclasses use either hook set:
 * getContentLayout / initDataFromIntent / setupSubViews, or getLayoutId / handleIntent / initViews
 * (the first set hands on to the second by default). Back goes to onCancel when isBackEnabled.
 */
public abstract class DiSafetyBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromIntent(getIntent());
        int layout = getContentLayout();
        if (layout != 0) {
            setContentView(layout);
        }
        setupSubViews();
        BusUtils.register(this);
    }

    public int getContentLayout() {
        return getLayoutId();
    }

    public void initDataFromIntent(Intent intent) {
        if (intent != null) {
            handleIntent(intent);
        }
    }

    public void setupSubViews() {
        initViews();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initViews() {
    }

    /** Returns true when the cancel was handled by the screen. */
    protected boolean onCancel() {
        return false;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!isBackEnabled()) {
            return;
        }
        if (!onCancel()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        super.onDestroy();
    }
}
