package com.didichuxing.bigdata.dp.locsdk.common

/**
 * VDR state a fused location carries: slope (tunnel) status and low-confidence status,
 * each 0 or 1 as reported by the VDR engine.
 */
data class DLocationExtraVDRInfo(
    var slopeStatus: Int = 0,
    var lowConfidenceStatus: Int = 0
) : DLocationExtra
