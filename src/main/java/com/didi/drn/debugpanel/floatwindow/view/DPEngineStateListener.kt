package com.didi.drn.debugpanel.floatwindow.view

/**
 * Declares no members, so implementing it adds no methods.
 */
interface DPEngineStateListener {
}
