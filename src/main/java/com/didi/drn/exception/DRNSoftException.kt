package com.didi.drn.exception

/**
 * Final DRNException subtype for soft errors, and it is not a DRNFatalException.
 */
class DRNSoftException(msg: String) : DRNException(msg)
