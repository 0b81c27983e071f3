package com.didi.drn.api;

/**
 * Function invoke callback
 */

public interface DRNFunctionCallback {

}
