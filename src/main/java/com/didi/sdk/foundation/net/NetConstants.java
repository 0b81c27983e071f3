/*
 * Empty nested interfaces that other modules extend with their constants.
 */
package com.didi.sdk.foundation.net;

/**
 * Way to extend interfaces
 *
 */
public interface NetConstants {

    interface Header {


    }

    interface CommonParams {

    }

    interface ErrorNo {

    }

    interface Biz {

    }
}
