/*
 * Stand-in for Okio 2's extension form (okio.buffer), which the served Okio 1 offers only as Okio.buffer:
 * the same buffering, as extensions.
 */
@file:JvmName("OkioStandIn")

package okio

fun Source.buffer(): BufferedSource = Okio.buffer(this)

fun Sink.buffer(): BufferedSink = Okio.buffer(this)
