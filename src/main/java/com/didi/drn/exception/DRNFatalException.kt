package com.didi.drn.exception

/**
 * Open fatal subtype of DRNException, which DRNTimeOutException extends.
 */
open class DRNFatalException(msg: String) : DRNException(msg)
