package com.didi.sdk.connectivity;

import java.util.LinkedList;

/**
 * Queue of recent items kept by ConnectivityDetector.
 */
class LimitQueue<E> extends LinkedList<E> {
}
