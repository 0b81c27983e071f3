/*
 * Marks a wrapper that only exposes its underlying object through origin.
 */
package com.didi.onehybrid.api.wrapper

interface ISslError : IOrigin
