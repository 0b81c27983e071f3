/*
 * Global registry of listeners for profile changes. UserInfoApi and UserInfoCallback walk it on
 * the UI thread after storing a new profile.
 */
package com.didi.usercenter.listener;

import java.util.concurrent.ConcurrentLinkedQueue;

public class UserInfoListener {

    public static final ConcurrentLinkedQueue<InfoListener> infoListeners
            = new ConcurrentLinkedQueue<InfoListener>();

    public interface InfoListener {
        /**
         * UserInfo发生变化，可以在这里更新View或刷新数据
         */
        void onUserInfoChanged();
    }

    public static void registerListener(InfoListener listener) {
        // Null listeners and ones already present, compared by equals, are skipped.
        if (listener != null && !infoListeners.contains(listener)) {
            infoListeners.add(listener);
        }
    }
}
