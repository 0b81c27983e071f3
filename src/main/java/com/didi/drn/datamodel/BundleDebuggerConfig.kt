package com.didi.drn.datamodel

/**
 *  DRN BundleDebugger configuration class
 * @param session server session
 * @param wsUrl bundle websocket server
 */
data class BundleDebuggerConfig(val session: String, val wsUrl: String)
