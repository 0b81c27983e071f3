/*
 * Passes home and company update and delete events to registered listeners on the Android main
 * thread. Each notify method returns at once when no listener is registered. When called off the
 * main thread, it posts a NotifyUpdateTask or NotifyDeleteTask to mainHandler. That task later
 * calls the same notify method again, now on the main thread, where the loop over listeners runs.
 * The tasks hold the helper only through a WeakReference, so an event posted for a helper that has
 * been garbage-collected is dropped.
 */
package com.sdk.poibase.homecompany;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeCompanyChargedHelper {
    /**
     * Registration keeps this list free of entries that are equal to one another, so each listener
     * gets each event only once.
     */
    public final ArrayList<IHomeCompanyChargedListener> listeners = new ArrayList<>();

    /**
     * Bound to the main looper; its only role is to move notifications onto the main thread.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Tags which notify method a posted task should call again. UPDATE_* types travel in
     * NotifyUpdateTask and DELETE_* types in NotifyDeleteTask.
     */
    enum NotifyType {
        UPDATE_HOME_COMPANY,
        DELETE_HOME_COMPANY,
        UPDATE_HOME,
        UPDATE_COMPANY,
        DELETE_HOME,
        DELETE_COMPANY,
    }

    public void registerHomeCompanyChargedListener(IHomeCompanyChargedListener listener) {
        // contains uses equals, so registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterHomeCompanyChargedListener(IHomeCompanyChargedListener listener) {
        listeners.remove(listener);
    }

    public void notifyUpdateHomeCompany(@Nullable RpcPoi home, @Nullable RpcPoi company) {
        // Checking before posting avoids queuing work when nobody listens. The check runs again
        // when the posted task calls back in, so listeners removed in the meantime are not called.
        if (listeners.isEmpty()) {
            return;
        }

        // Threads without a looper have a null myLooper, which differs from the main looper, so
        // they post too.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new NotifyUpdateTask(this, home, company));
            return;
        }

        // Listeners must not register or unregister from inside these callbacks, because changing
        // the ArrayList during this for-each loop throws ConcurrentModificationException.
        for (IHomeCompanyChargedListener listener : listeners) {
            listener.onUpdateHomeAndCompany(home, company);
        }
    }

    public void notifyDeleteHomeAndCompany() {
        if (listeners.isEmpty()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new NotifyDeleteTask(this, NotifyType.DELETE_HOME_COMPANY));
            return;
        }

        for (IHomeCompanyChargedListener listener : listeners) {
            listener.onDeleteHomeAndCompany();
        }
    }

    public void notifyUpdateHome(@Nullable RpcPoi home) {
        if (listeners.isEmpty()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The single-POI constructor with UPDATE_HOME stores the POI in the task's home field,
            // which run later passes to notifyUpdateHome.
            mainHandler.post(new NotifyUpdateTask(this, home, NotifyType.UPDATE_HOME));
            return;
        }

        for (IHomeCompanyChargedListener listener : listeners) {
            listener.onUpdateHome(home);
        }
    }

    public void notifyUpdateCompany(@Nullable RpcPoi company) {
        if (listeners.isEmpty()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Any type other than UPDATE_HOME stores the POI as company, which is what
            // UPDATE_COMPANY relies on.
            mainHandler.post(new NotifyUpdateTask(this, company, NotifyType.UPDATE_COMPANY));
            return;
        }

        for (IHomeCompanyChargedListener listener : listeners) {
            listener.onUpdateCompany(company);
        }
    }

    public void notifyDeleteHome() {
        if (listeners.isEmpty()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new NotifyDeleteTask(this, NotifyType.DELETE_HOME));
            return;
        }

        for (IHomeCompanyChargedListener listener : listeners) {
            listener.onDeleteHome();
        }
    }

    public void notifyDeleteCompany() {
        if (listeners.isEmpty()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new NotifyDeleteTask(this, NotifyType.DELETE_COMPANY));
            return;
        }

        for (IHomeCompanyChargedListener listener : listeners) {
            listener.onDeleteCompany();
        }
    }

    /**
     * Carries the event type and its POI payload across the post to the main thread.
     */
    private static class NotifyUpdateTask implements  Runnable {
        WeakReference<HomeCompanyChargedHelper> helperRef;
        private RpcPoi home;
        private RpcPoi company;
        private NotifyType type;
        /**
         * The two-POI form always means a combined update; the single-POI constructor below
         * handles the separate home and company updates.
         */
        public NotifyUpdateTask(HomeCompanyChargedHelper helper, RpcPoi home, RpcPoi company) {
            this.helperRef = new WeakReference<HomeCompanyChargedHelper>(helper);
            this.home = home;
            this.company = company;
            this.type = NotifyType.UPDATE_HOME_COMPANY;
        }

        public NotifyUpdateTask(HomeCompanyChargedHelper helper, RpcPoi rpcPoi, NotifyType type) {
            this.helperRef = new WeakReference<HomeCompanyChargedHelper>(helper);
            this.type = type;
            if (type == NotifyType.UPDATE_HOME) {
                this.home = rpcPoi;
            } else {
                this.company = rpcPoi;
            }
        }
        @Override
        public void run() {
            HomeCompanyChargedHelper helper = null;
            // The helper may have been garbage-collected between the post and this run; the event
            // is then discarded.
            if (helperRef == null || (helper = helperRef.get()) == null) {
                return;
            }

            // The re-entered notify method now runs on the main thread, so it passes the looper
            // check and loops over the listeners instead of posting again.
            if (type == NotifyType.UPDATE_HOME_COMPANY) {
                helper.notifyUpdateHomeCompany(home, company);
            } else if (type == NotifyType.UPDATE_HOME) {
                helper.notifyUpdateHome(home);
            } else if (type == NotifyType.UPDATE_COMPANY) {
                helper.notifyUpdateCompany(company);
            }
        }
    }

    /**
     * Delete events carry no data, so the task needs only the type to choose the notify method.
     */
    private static class NotifyDeleteTask implements  Runnable {
        WeakReference<HomeCompanyChargedHelper> helperRef;
        private NotifyType type;
        public NotifyDeleteTask(HomeCompanyChargedHelper helper, NotifyType type) {
            this.helperRef = new WeakReference<HomeCompanyChargedHelper>(helper);
            this.type = type;
        }

        @Override
        public void run() {
            HomeCompanyChargedHelper helper = null;
            if (helperRef == null || (helper = helperRef.get()) == null) {
                return;
            }

            // Dispatches on the type given at construction; each branch re-enters the matching
            // notify method on the main thread.
            if (type == NotifyType.DELETE_HOME_COMPANY) {
                helper.notifyDeleteHomeAndCompany();
            } else if (type == NotifyType.DELETE_HOME) {
                helper.notifyDeleteHome();
            } else if (type == NotifyType.DELETE_COMPANY) {
                helper.notifyDeleteCompany();
            }
        }
    }
}
