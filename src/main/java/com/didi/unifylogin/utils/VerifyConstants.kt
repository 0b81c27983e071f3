/*
 * Shared key names for the verify session id and the multi-factor scene.
 */
package com.didi.unifylogin.utils

/**
 * 风控 参数
 */
object VerifyConstants {
    const val VERIFY_SESSION_ID = "verify_session_id"
    const val MFA_SCENE = "mfa_scene"
}
