/*
 * Holds the scheme URI for the phone-call action, its only constant.
 */
package com.lorretro.pubmodule.common

object KFPubBirdScheme {

    const val PUB_BIRD_SCHEME_CALL = "kfhxztravel://pub/bird/phone/call"
}
