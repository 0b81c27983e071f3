package com.lorretro.sfcar.common.util

/**
 * Creates a selector builder and configures it with the given block.
 */

fun kfSfcSelectorDrawableBuild(
    builder: KFSFCSelectorBuilder.() -> Unit
): KFSFCSelectorBuilder {
    // The block runs at once on a new builder. Nothing is built here.
    return KFSFCSelectorBuilder().apply { builder() }
}
