package com.didi.drn.api.core

/**
 * Declares no members, so implementing it adds no methods.
 */
interface IDRNFragmentExtListener {
}
