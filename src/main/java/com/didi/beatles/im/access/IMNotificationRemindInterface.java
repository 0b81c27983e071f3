package com.didi.beatles.im.access;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the missing hook that gives the chat and push pages a "turn on notifications"
 * banner (null: none).
 */
public interface IMNotificationRemindInterface {
    View getRemindOpenNotifyViewForChat(Context context);

    View getRemindOpenNotifyViewForPush(Context context);
}
