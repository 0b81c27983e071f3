package com.didi.tools.ultron.loader

/** Stands in for the missing load-result callback of SoLoader: one of the two is called per load. */
interface Callback {
    fun onSuccess()

    fun onFailure(cause: Throwable)
}
