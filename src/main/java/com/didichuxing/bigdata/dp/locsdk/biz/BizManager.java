package com.didichuxing.bigdata.dp.locsdk.biz;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the current business state and tells the registered listeners when it changes.
 */
public class BizManager {
    private static final BizManager INSTANCE = new BizManager();
    private final CopyOnWriteArrayList<BizStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile BizState state;
    private volatile String phone = "";
    private volatile String oid = "";

    private BizManager() {
    }

    public static BizManager getInstance() {
        return INSTANCE;
    }

    public void addListener(BizStateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(BizStateListener listener) {
        listeners.remove(listener);
    }

    public void addStateListener(BizStateListener listener) {
        addListener(listener);
    }

    public void removeStateListener(BizStateListener listener) {
        removeListener(listener);
    }

    public BizState getState() {
        return state;
    }

    /** Phone of the last state change ("" before any). */
    public String getPhone() {
        return phone;
    }

    /** Records the new state (phone and order id with it) and tells every listener. */
    public void setState(BizState newState, String phone, String oid) {
        this.state = newState;
        this.phone = phone == null ? "" : phone;
        this.oid = oid == null ? "" : oid;
        for (BizStateListener l : listeners) {
            l.onBizStateChanged(newState, this.phone, this.oid);
            l.onStateChanged(newState, this.phone, this.oid);
        }
    }
}
