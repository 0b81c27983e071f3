package com.didi.sdk.messagecenter.dispatcher;

import android.app.Activity;
import android.os.Bundle;

import com.didi.sdk.messagecenter.model.ExternalMessage;

/**
 * Opened by a tap on a push notification that MessageNotificationManager posted: hands the
 * notification's message to the dispatch chain as a click, then closes.
 */
public class DispatchMsgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            String message = extras.getString("message");
            String pushType = extras.getString("push_type");
            if (message != null) {
                PushDispatchManager.getInstance().dispatch(getApplicationContext(), message, pushType,
                        ExternalMessage.Action.CLICK);
            }
        }
        finish();
    }
}
