/*
 * Declares a generic interface over type T that has no members.
 */
package com.didi.aoe.extensions.support.common

interface Processor<T>
