/*
 * Package-private type for the push data manager implementation, and it declares no methods.
 */
package com.didi.sdk.dpush;

interface PushRecvDataManagerInterface {

}
