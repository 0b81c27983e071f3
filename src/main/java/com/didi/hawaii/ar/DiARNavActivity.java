package com.didi.hawaii.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AR walk navigation page. The AR renderer behind it is outside this project, so the page
 * opens, tells its listeners it started, and closes at once with exit type {@link #EXIT_UNAVAILABLE}.
 */
public class DiARNavActivity extends Activity {
    public static final int EXIT_UNAVAILABLE = 0;
    private static final List<ARNavListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile int lastStatus;

    public interface ARNavListener {
        void onARStart();

        void onARFinish(int exitType);
    }

    /** Lets the caller pass order status changes to the running AR page, or close it. */
    public interface NotifyStatusSubscriber {
        void onStatusChange(int status);

        void onNotifyExit();
    }

    public static NotifyStatusSubscriber startARNavActivity(Context context) {
        Intent intent = new Intent(context, DiARNavActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return new NotifyStatusSubscriber() {
            @Override
            public void onStatusChange(int status) {
                lastStatus = status;
            }

            @Override
            public void onNotifyExit() {
            }
        };
    }

    public static NotifyStatusSubscriber startARNavActivityEx(Context context, ARNavListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        return startARNavActivity(context);
    }

    public static void removeListener(ARNavListener listener) {
        listeners.remove(listener);
    }

    public static int getLastStatus() {
        return lastStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ARNavListener l : listeners) l.onARStart();
        finish();
        for (ARNavListener l : listeners) l.onARFinish(EXIT_UNAVAILABLE);
    }
}
