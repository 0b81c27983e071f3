/*
 * Declares an interface with no members, so implementers need supply no methods.
 */
package com.didi.onehybrid.business.function.error

interface IErrorView
