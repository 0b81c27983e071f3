/*
 * Extension functions convert okhttp3 types to fensalia types and back. Most of them rebuild the
 * value from its string or Java name form and re-parse it on the other side. Protocol enums fall
 * back to HTTP_1_1 when the names do not match. Request and response bodies are wrapped in
 * anonymous objects that forward to the original body instead of copying it, so no bytes move
 * until the consumer writes or reads. toDidiResponse also converts, recursively, the network,
 * cache and prior responses linked to a response.
 */
package com.didiglobal.rabbit.fensalia

import com.didiglobal.rabbit.stat.RequestOuterInfo
import fensalia.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import fensalia.ResponseBody
import okio.BufferedSink
import okio.BufferedSource

/**
 * The cipher suite is matched by its Java name, so both libraries must know a suite under the same
 * name.
 */
internal fun okhttp3.CipherSuite.toDidiCipherSuite(): fensalia.CipherSuite = fensalia.CipherSuite.forJavaName(javaName)

/**
 * The expiry is set only for persistent cookies, so a session cookie stays a session cookie.
 * hostOnly picks hostOnlyDomain over domain, so the domain-matching rule carries over.
 */
internal fun okhttp3.Cookie.toDidiCookie() = fensalia.Cookie.Builder().also {
    it.name(name)
    it.value(value)
    it.path(path)
    if (persistent) {
        it.expiresAt(expiresAt)
    }
    if (hostOnly) {
        it.hostOnlyDomain(domain)
    } else {
        it.domain(domain)
    }
    if (secure) {
        it.secure()
    }
    if (httpOnly) {
        it.httpOnly()
    }
}.build()

internal fun okhttp3.TlsVersion.toDidiHandshake(): fensalia.TlsVersion = fensalia.TlsVersion.forJavaName(javaName)

/**
 * Builds the flat name/value array that Headers.of expects. Repeated names stay as separate pairs.
 * No headers gives an empty array.
 */
internal fun okhttp3.Headers.toDidiHeaders(): fensalia.Headers = size.let { size ->
    Array(size * 2) { "" }.also { array ->
        (0 until size).forEach {
            // it shl 1 is it * 2, so header 1 puts its name at index 2 and its value at index 3;
            // two headers fill an array of four.
            array[it shl 1] = name(it)
            array[(it shl 1) + 1] = value(it)
        }
    }.let {
        fensalia.Headers.of(*it)
    }
}

/**
 * Relies on fensalia parsing the okhttp3 string form of the URL.
 */
internal fun okhttp3.HttpUrl.toFensaLiaUrl(): fensalia.HttpUrl = toString().let { fensalia.HttpUrl.parse(it) }


/**
 * A null media type stays null. Otherwise its full string, such as "text/plain; charset=utf-8", is
 * re-parsed, parameters included.
 */
internal fun okhttp3.MediaType?.toDidiMediaType() = this?.toString()?.let {
    fensalia.MediaType.parse(it)
}


/**
 * Any protocol whose enum name is not a fensalia constant name falls back to HTTP_1_1.
 */
internal fun okhttp3.Protocol.toDidiProtocol(): fensalia.Protocol = try {
    // valueOf throws when no constant has this name, and the catch below turns that into the
    // fallback.
    fensalia.Protocol.valueOf(name)
} catch (e: Exception) {
    fensalia.Protocol.HTTP_1_1
}


/**
 * The body is delegated rather than copied, so it is written only when the fensalia side calls
 * writeTo. A null body stays null.
 */
internal fun okhttp3.Request.toDidiRequest(): fensalia.Request = body?.let { body ->
    object : RequestBody() {
        override fun contentLength(): Long = body.contentLength()

        // The content type is read from the wrapped body on each call and converted through its
        // string form.
        override fun contentType() = body.contentType().toDidiMediaType()

        override fun writeTo(sink: BufferedSink) {
            body.writeTo(sink)
        }
    }
}.let { rbody ->
    fensalia.Request.Builder()
        .headers(headers.toDidiHeaders())
        .url(url.toUrl())
        .method(method, rbody)
        .tag(tag())
        .build()
}


/**
 * The attached request is converted again through toDidiRequest. The body wrapper reads from the
 * same source as the original response. A redirect chain is converted link by link through
 * priorResponse.
 */
internal fun okhttp3.Response.toDidiResponse(): fensalia.Response =
    fensalia.Response.Builder()
        .request(request.toDidiRequest())
        .protocol(protocol.toDidiProtocol())
        .code(code)
        .message(message)
        .handshake(handshake?.toDidiHandshake())
        .headers(headers.toDidiHeaders())
        .body(body.toDidiResponseBody())
        .networkResponse(networkResponse?.toDidiResponse())
        .cacheResponse(cacheResponse?.toDidiResponse())
        .priorResponse(priorResponse?.toDidiResponse())
        .sentRequestAtMillis(sentRequestAtMillis)
        .receivedResponseAtMillis(receivedResponseAtMillis)
        .build()


internal fun okhttp3.ResponseBody?.toDidiResponseBody(): ResponseBody? = this?.let { body ->
    object : ResponseBody() {
        override fun contentLength(): Long = body.contentLength()

        override fun contentType() = body.contentType().toDidiMediaType()

        // Both wrappers hand out the same source, so bytes read through one are gone from the
        // other.
        override fun source(): BufferedSource = body.source()
    }
}


internal fun fensalia.CertificatePinner.toOkCertificatePinner(): okhttp3.CertificatePinner {
    val builder = okhttp3.CertificatePinner.Builder()
    // each entry holds the pattern first, followed by its pins
    for (args in initArgs) {
        // An entry with only a pattern and no pins is skipped. For example, [pattern, pin1, pin2]
        // adds one pattern with two pins.
        if (args.size >= 2) {
            builder.add(args[0], *args.subList(1, args.size).toTypedArray())
        }
    }
    return builder.build()
}


/**
 * Mirror of toDidiCookie: it keeps the same persistent, hostOnly, secure and httpOnly rules in the
 * other direction.
 */
internal fun fensalia.Cookie.toOkCookie() = okhttp3.Cookie.Builder().also {
    it.name(name())
    it.value(value())
    it.path(path())
    if (persistent()) {
        it.expiresAt(expiresAt())
    }
    if (hostOnly()) {
        it.hostOnlyDomain(domain())
    } else {
        it.domain(domain())
    }
    if (secure()) {
        it.secure()
    }
    if (httpOnly()) {
        it.httpOnly()
    }
}.build()


/**
 * Converts URLs and cookies in both directions, so the fensalia jar never sees okhttp3 types.
 */
internal fun fensalia.CookieJar.toOkCookieJar(): okhttp3.CookieJar = object : okhttp3.CookieJar {
    override fun loadForRequest(url: okhttp3.HttpUrl): List<okhttp3.Cookie> {
        val didiCookies = this@toOkCookieJar.loadForRequest(url.toFensaLiaUrl())
        // Each stored cookie is turned into a new okhttp3 cookie every time a request loads
        // cookies.
        return didiCookies.map { it.toOkCookie() }.toMutableList()
    }

    override fun saveFromResponse(url: okhttp3.HttpUrl, cookies: List<okhttp3.Cookie>) {
        this@toOkCookieJar.saveFromResponse(url.toFensaLiaUrl(), cookies.map { it.toDidiCookie() }.toList())
    }
}


/**
 * toMediaTypeOrNull returns null for a string okhttp cannot parse, so a bad type becomes null
 * instead of throwing.
 */
internal fun fensalia.MediaType?.toOkMediaType() = this?.toString()?.let {
    it.toMediaTypeOrNull()
}


/**
 * Same fallback as toDidiProtocol: a name with no okhttp3 constant maps to HTTP_1_1.
 */
internal fun fensalia.Protocol.toOkProtocol(): okhttp3.Protocol = try {
    okhttp3.Protocol.valueOf(name)
} catch (e: Exception) {
    okhttp3.Protocol.HTTP_1_1
}


/**
 * The header array is handed to headersOf as it is, and the body is wrapped so that writing
 * forwards to the fensalia body.
 */
internal fun fensalia.Request.toOkRequest(): okhttp3.Request = body()?.let { body ->
    object : okhttp3.RequestBody() {
        override fun contentLength(): Long = body.contentLength()

        override fun contentType() = body.contentType().toOkMediaType()

        override fun writeTo(sink: BufferedSink) {
            body.writeTo(sink)
        }
    }
}.let { okBody ->
    val outerInfo = RequestOuterInfo().apply { fromFensalia = true }
    // Besides the caller's tag, a RequestOuterInfo tag marks the request as coming from fensalia.
    okhttp3.Request.Builder()
        .headers(okhttp3.Headers.headersOf(*headers().namesAndValues))
        .url(url().url())
        .method(method(), okBody)
        .tag(tag())
        .tag(RequestOuterInfo::class.java, outerInfo)
        .build()
}


/**
 * A null handshake stays null. The TLS version and cipher suite are matched by Java name, and the
 * certificate lists are passed along to Handshake.get.
 */
internal fun okhttp3.Handshake?.toDidiHandshake(): fensalia.Handshake? = this?.let {
    fensalia.Handshake.get(
        tlsVersion.toDidiHandshake(),
        cipherSuite.toDidiCipherSuite(),
        peerCertificates,
        localCertificates
    )
}
