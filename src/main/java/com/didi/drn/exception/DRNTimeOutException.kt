package com.didi.drn.exception

/**
 * Timeout error classed as fatal, so catching DRNFatalException also catches it.
 */
class DRNTimeOutException(msg: String) : DRNFatalException(msg)
