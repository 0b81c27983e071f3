/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.didi.drn.router.adapter

interface DRNRouterCallback {
}
