package com.didi.drouter.store;

/** Stands in for the router library's handle of a dynamic registration. */
public interface IRegister {
    void unregister();
}
