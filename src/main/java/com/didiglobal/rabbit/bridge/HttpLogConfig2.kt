/*
 * Supplies overridable HTTP logging settings; by default no body keys or headers are hidden and
 * bodies are capped at 1572864 bytes, which is 1.5 × 1024 × 1024.
 */
package com.didiglobal.rabbit.bridge

abstract class HttpLogConfig2 {

    open fun hideBodyKeys(): Set<String> {
        return LinkedHashSet()
    }

    open fun hideHeaders(): Set<String> {
        return LinkedHashSet()
    }

    /**
     * 最大 body 字节数，默认 1.5MB
     */
    open fun bodyBytesLimit(): Long {
        return 1572864
    }

    companion object {
        /**
         * Ready-made instance that keeps every base default.
         */
        val DEFAULT: HttpLogConfig2 = object : HttpLogConfig2() {}
    }
}
