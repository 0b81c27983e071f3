package com.didi.casper.core.base.protocol

/**
 * Marker interface with no members.
 */
interface CACasperStreamContainerDelegate
