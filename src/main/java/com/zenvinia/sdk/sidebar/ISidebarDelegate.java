/*
 * Lifecycle contract for the sidebar component, covering view creation, initialization, data
 * loading, refresh, pause and teardown, plus a receiver type through which messages are passed to
 * the host.
 */
package com.zenvinia.sdk.sidebar;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenvinia.sdk.app.IComponent;

public interface ISidebarDelegate extends IComponent {

    View createView(Context context);

    void init(Context context, IReceiver receive);

    void loadData(Bundle args);

    void initViews();

    void onDestroy();

    void refresh();

    /** Brings the sidebar's content up to date just before the drawer opens. */
    default void prepareSidebar() {
        refresh();
    }

    void onPause();

    interface IReceiver {
        void onMessage(Message message);
    }
}
