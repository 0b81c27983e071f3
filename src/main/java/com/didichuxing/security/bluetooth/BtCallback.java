package com.didichuxing.security.bluetooth;

public interface BtCallback {

}
