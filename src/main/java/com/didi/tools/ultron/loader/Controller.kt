package com.didi.tools.ultron.loader

/** Stands in for the missing switch that tells SoLoader whether a remote-load model may run. */
interface Controller {
    fun controlAllowed(model: String): Boolean
}
