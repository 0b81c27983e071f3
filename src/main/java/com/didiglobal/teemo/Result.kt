/*
 * Pairs a network Type with an integer from value.
 */
package com.didiglobal.teemo

class Result(
    val type: Type,
    val from: Int
)
