package com.didiglobal.teemo.ipstack

/**
 * The latest IPv6-only (DNS64/NAT64) verdict for the current network; [DNS64Utils] publishes a
 * new one whenever the network's link properties change.
 */
object DNS64 {
    @Volatile
    var result: Result = Result.EMPTY

    /** Forgets the verdict (the network it was made for is gone). */
    fun clear() {
        result = Result.EMPTY
    }

    /** The current network changed; the old verdict no longer holds until the next one comes. */
    fun update() {
        clear()
    }
}
