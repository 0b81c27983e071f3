package com.didi.casper.core.fragment

interface CACasperLifeCycleDelegate {
    /** One page lifecycle event (e.g. viewDidAppear), sent once the card's view exists. */
    fun didCallLifeCycle(eventName: String)
}
