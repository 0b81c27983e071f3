package com.didi.drouter.store;

import android.content.Context;

/**
 * Base of the generated proxies (com.didi.drouter.proxy.*): creates the named implementation
 * class, through its (Context) constructor when it has one. Looked up by name so that a
 * registry entry whose class is absent from the build yields null instead of failing.
 */
public abstract class ClassProxy implements IRouterProxy {
    private final String className;

    protected ClassProxy(String className) {
        this.className = className;
    }

    @Override
    public Object newInstance(Context context) {
        try {
            return RouterMeta.construct(Class.forName(className), context);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
