package com.didi.drn.exception.type

/**
 * Marks which layer raised an exception: the engine, the container or RN.
 */
enum class ExceptionFrom {
    ENGINE, DRN_CONTAINER, RN
}
