package com.didi.vdr.TraceSensorData;

/**
 * ResponseListener declares no methods, so nothing here needs overriding.
 */
class HttpPostListener implements ResponseListener {
}
