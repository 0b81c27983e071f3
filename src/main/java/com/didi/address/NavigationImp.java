/*
 * Fragment navigation that can be paused. popBackStack and popBackClearStack wrap their
 * FragmentManager calls in Runnables and send them through PauseHandler on the main looper. While
 * paused, incoming messages are copied into pendingMessages. resume hands that queue to a replay
 * Runnable, which runs the messages in order and then flushes pending transactions. Back-stack
 * changes are forwarded to one optional listener, and entries can be counted by name.
 */
package com.didi.address;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.Vector;

public class NavigationImp implements INavigation, FragmentManager.OnBackStackChangedListener {

    public static class PauseHandler extends Handler {
        /**
         * The flag is volatile and the queue is a synchronized Vector, so pause and resume are
         * visible to the main-looper handler even when called from another thread.
         */
        public volatile boolean paused;

        public final Vector<Message> pendingMessages;
        public final FragmentManager fragmentManager;

        public PauseHandler(Looper looper, FragmentManager fragmentManager) {
            super(looper);
            this.pendingMessages = new Vector<>();
            this.fragmentManager = fragmentManager;
        }

        public boolean isPaused() {
            return paused;
        }

        public void pause() {
            PoiBaseLog.e("NavigationImp DolphinSearch", "pause");
            paused = true;
        }

        // Replays the messages queued while paused.
        public void resume() {
            PoiBaseLog.e("NavigationImp DolphinSearch", "resume and consume");
            paused = false;
            // The queue is copied and cleared before posting, so messages added meanwhile go into
            // a new batch. post runs its Runnable directly and bypasses handleMessage, which is
            // why the replay Runnable checks paused itself.
            while (pendingMessages.size() > 0 && !paused) {
                ArrayList<Message> messages = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
                post(new NavigationImp$PauseHandler$1(this, messages));
            }
        }

        @Override
        public final void handleMessage(Message message) {
            if (paused) {
                // A copy is stored because the Looper recycles the original message as soon as
                // handleMessage returns.
                Message temp = Message.obtain(message);
                pendingMessages.add(temp);

            } else {
                processMessage(message);
            }
        }

        /**
         * Every message must carry a Runnable in obj, as safePost builds it. Any other obj throws
         * ClassCastException.
         */
        public void processMessage(Message message) {
            PoiBaseLog.e("NavigationImp DolphinSearch", "processMessage");
            ((Runnable) message.obj).run();
        }
    }

    public final PauseHandler pauseHandler;
    public FragmentManager.OnBackStackChangedListener backStackChangedListener;

    public final FragmentManager fragmentManager;

    public NavigationImp(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        fragmentManager.addOnBackStackChangedListener(this);
        pauseHandler = new PauseHandler(Looper.getMainLooper(), fragmentManager);
    }

    /**
     * 返回arguments中保存的name，没有时返回类名加identityHashCode。
     */
    public String getFragmentName(@NonNull Fragment fragment) {
        BaseBundle baseBundle = fragment.getArguments();
        if (baseBundle != null && baseBundle.containsKey(BUNDLE_KEY_FRAGMENT_NAME)) {
            return baseBundle.getString(BUNDLE_KEY_FRAGMENT_NAME);
        } else {
            // The fallback is unique per live instance: the class's full name, then "@", then the
            // identity hash in decimal. If the key is present but mapped to null, null is
            // returned.
            return fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
        }
    }

    @Override
    public void onBackStackChanged() {
        // Only one listener is kept. setBackStackChangedListener replaces it, and null turns
        // forwarding off.
        if (backStackChangedListener != null) {
            backStackChangedListener.onBackStackChanged();
        }
    }

    @Override
    public void resume() {
        pauseHandler.resume();
    }

    @Override
    public void pause() {
        pauseHandler.pause();
    }

    @Override
    public void setBackStackChangedListener(FragmentManager.OnBackStackChangedListener listener) {
        backStackChangedListener = listener;
    }

    @Override
    public int getFragmentCountInStack(String name) {
        // A null or empty name gives 0. Otherwise entries are matched by exact name, so a stack
        // [A, B, A] queried with "A" gives 2.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        int count = 0;
        FragmentManager fragmentManager = this.fragmentManager;
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (name.equals(entry.getName())) {
                count++;
            }
        }
        return count;
    }

    public void safePost(Runnable runnable) {
        // what is 0 and obj is the Runnable, so the message reaches handleMessage and is queued
        // there while the handler is paused.
        Message m = Message.obtain((Handler) pauseHandler, 0, runnable);
        pauseHandler.sendMessage(m);
    }

    public void popBackStack(String name, int flag, Bundle bundle) {
        safePost(new PopBackStackRunnable(this, name, flag, bundle));
    }

    public void popBackClearStack(Bundle bundle) {
        // The stack size is checked now, when the request is made. The pop itself runs later, when
        // the message is processed.
        if (fragmentManager.getBackStackEntryCount() <= 0) {
            return;
        }
        safePost(new ExitCancelListener(this));
    }

    public void fragmentClear() {
    }

    public static class PopBackStackRunnable implements Runnable {

        private final NavigationImp navigation;
        private final String name;
        private final int flag;
        private final Bundle args;

        public PopBackStackRunnable(NavigationImp navigation, String name, int flag, Bundle args) {
            this.navigation = navigation;
            this.name = name;
            this.flag = flag;
            this.args = args;
        }

        @Override
        public final void run() {
            // popBackStack is asynchronous. When it runs from a replay batch, the
            // executePendingTransactions that follows applies it at once.
            navigation.fragmentManager.popBackStack(this.name, this.flag);
        }
    }

    public static class ExitCancelListener implements Runnable {

        private final NavigationImp navigation;

        public ExitCancelListener(NavigationImp navigation) {
            this.navigation = navigation;
        }

        @Override
        public final void run() {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and does so
            // synchronously.
            navigation.fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
