package com.didi.casper.core.fragment

interface CACasperLifeCycleDelegate {
    /**
     * The stage arrives as a plain string, so implementations must match exact values.
     */
    fun onLifeCycle(lifeCycle: String)
}
