/*
 * Scheme strings for UnityStack; SCHEME_HOME_PAGE is SCHEME_PREFIX followed by home.
 */
package com.didi.sdk.util.webxnasdk.viewstack

const val SCHEME_PREFIX = "kfhxztravel://king_flower/"

const val SCHEME_HOME_PAGE = "kfhxztravel://king_flower/home"
