/*
 * An open processor whose nested builder keeps an ordered list of operators.
 */
package com.didi.aoe.extensions.support.common

open class SequentialProcessor<T> : Processor<T> {

    open class Builder<T> {
        private val operators = ArrayList<Operator<T>>()

    }
}
