package com.didichuxing.foundation.rpc;

/** The wire protocol a message was exchanged with, e.g. "http/1.1" or "h2". */
public final class RpcProtocol {

    private final String name;

    public RpcProtocol(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
