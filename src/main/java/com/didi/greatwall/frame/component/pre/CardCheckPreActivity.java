package com.didi.greatwall.frame.component.pre;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.protocol.BaseActivityComponent;
import com.didi.greatwall.protocol.ComponentListener;

/**
 * Page before the card check: confirm reports event 0, leaving without confirming reports 2.
 * Closes itself when {@link CardCheckPreComponent} is destroyed (local broadcast).
 */
public class CardCheckPreActivity extends Activity {

    private static final String ACTION_FINISH = "CARD_CHECK_PRE_ACTIVITY_ACTION";

    private boolean confirmed;
    private String componentName;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The component is gone, so there is nobody left to report to.
            confirmed = true;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentName = getIntent().getStringExtra(BaseActivityComponent.EXTRA_COMPONENT_NAME);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        Button confirmButton = new Button(this);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                notifyEvent(0);
            }
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (!confirmed) {
            notifyEvent(2);
        }
    }

    private void notifyEvent(int eventType) {
        ComponentAndListener callback = ActivityComponentBridge.getInstance().getExecuteCallback(componentName);
        if (callback != null) {
            ComponentListener listener = callback.getListener();
            if (listener != null) {
                listener.onEvent(eventType, null);
            }
        }
    }
}
