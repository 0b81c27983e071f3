/*
 * Creates a KFPubSelectorBuilder, runs the given block on it and returns that builder.
 */
package com.lorretro.pubmodule.utils

inline fun kfSelectorDrawableBuild(builder: KFPubSelectorBuilder.() -> Unit) =
        KFPubSelectorBuilder().apply { builder() }
