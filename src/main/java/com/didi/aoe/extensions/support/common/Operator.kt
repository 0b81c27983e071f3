/*
 * Declares an empty generic interface over type T with no members.
 */
package com.didi.aoe.extensions.support.common

interface Operator<T>
