package com.didi.sdk.tpush.contrl;

/** What TPushManager delegates to (its V2 implementation). */
interface TPushManagerInterface {
}
