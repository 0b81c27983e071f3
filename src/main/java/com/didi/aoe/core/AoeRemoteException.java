package com.didi.aoe.core;

/** A failure while the model runs or is released. */
public class AoeRemoteException extends Exception {
    public AoeRemoteException(String message) {
        super(message);
    }
}
