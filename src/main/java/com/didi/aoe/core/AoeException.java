package com.didi.aoe.core;

/** A failure of an on-device model step (input preparation, output processing). */
public class AoeException extends Exception {
    public AoeException(String message) {
        super(message);
    }
}
