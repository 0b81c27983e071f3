package com.didi.hawaii.basic;

/** Mutable box for a value handed back from a call (e.g. a request tag). */
public class DataHolder<T> {
    private volatile T val;

    public DataHolder() {
    }

    public DataHolder(T val) {
        this.val = val;
    }

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }
}
