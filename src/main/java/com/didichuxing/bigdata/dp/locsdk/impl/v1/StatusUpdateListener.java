package com.didichuxing.bigdata.dp.locsdk.impl.v1;

/**
 * Description: location status update listener for internal implementations
 */
interface StatusUpdateListener {

}
