/*
 * Keeps one shared instance, built through a nested holder class, that stores a single
 * ConstantListener; both setters write one field and both getters read it.
 */
package com.didi.sdk.dependency;

/**
 * 持有 ConstantListener 的单例
 */
public class ConstantHolder {
    public static final ConstantHolder getInstance() {
        return SingletonHolder.instance;
    }

    private ConstantHolder() {}

    /**
     * The JVM initializes this nested class on first access, so the instance is created on the
     * first getInstance call, and only once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final ConstantHolder instance = new ConstantHolder();
    }

    /**
     * Null until a setter runs.
     */
    private ConstantListener listener;

    public final ConstantListener getListener() {
        return this.listener;
    }

    public final void setListener(ConstantListener listener) {
        this.listener = listener;
    }

    public final void setConstantListener(ConstantListener listener) {
        setListener(listener);
    }

    /** Same as getListener. */
    public final ConstantListener getConstantListener() {
        return this.listener;
    }
}
