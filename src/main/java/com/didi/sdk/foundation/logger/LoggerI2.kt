/*
 * Extension of LoggerI that adds no members; Logger and SlaveLogger2 implement it.
 */
package com.didi.sdk.foundation.logger

interface LoggerI2 : LoggerI
