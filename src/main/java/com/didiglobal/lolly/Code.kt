package com.didiglobal.lolly

/**
 * Outcome of one [DnsRequest]. Only [OK] lets the cached HttpDns addresses be used; the ordinal is
 * reported as lookup_error, so OK stays first.
 */
enum class Code {
    OK,

    // Lolly.lookup gates
    NotInited,
    DnsError,
    NotEnable,
    InBugList,
    InBlackList,

    // host checks
    HostIsEmpty,
    HostIsIpv4,
    HostLikeIpv6,

    // cache checks
    NoDnsRecord,
    IpsIsEmpty,
    NeedForceAbandon,
    TTLSStrategyAbandon,
    NotExtendTTL,
    ThrowError
}
