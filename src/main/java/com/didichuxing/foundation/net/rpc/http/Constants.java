/*
 * Holds the http and https scheme names, plus a flag set once when the interface initializes.
 */
package com.didichuxing.foundation.net.rpc.http;

interface Constants {

    String[] schemes = {"http", "https"};

    boolean begin$ = begin$();

    static boolean begin$() {
        Runtime.getRuntime().availableProcessors();
        return true;
    }
}
