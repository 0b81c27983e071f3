package com.didi.casper.core.base.protocol

/**
 * Delegate a host hands to casper managers and containers; hosts combine it with the render
 * delegates (e.g. CACasperHummerRenderDelegate) whose hooks they implement.
 */
interface CACasperManagerDelegate
