package com.didi.tools.ultron.loader

/** Stands in for the missing event sink that SoLoader reports load start/success/failure to. */
interface Reporter {
    fun report(key: String, info: Map<String, Any?>)
}
