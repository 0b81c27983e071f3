/*
 * Declares three string constants used as keys elsewhere in the bird package.
 */
package com.didi.bird.base

const val QUParamsKey = "QUParamsKey"

const val QUPageContextKey = "QUPageContextKey"

const val QUOriginUrlKey = "origin_url"
