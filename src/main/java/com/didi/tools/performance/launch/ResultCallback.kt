package com.didi.tools.performance.launch

/**
 * Receives the startup detection result: feature keys to their measured values.
 */
typealias ResultCallback = (Map<String, Any>) -> Unit
