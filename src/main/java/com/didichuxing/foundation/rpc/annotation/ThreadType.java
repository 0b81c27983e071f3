package com.didichuxing.foundation.rpc.annotation;

/** Where an asynchronous RPC answers its callback. */
public enum ThreadType {
    MAIN,
    WORKER
}
