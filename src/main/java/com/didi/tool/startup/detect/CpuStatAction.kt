/*
 * Registers the CPU statistics feature on a config builder when this object is invoked as a plain
 * function.
 */
package com.didi.tool.startup.detect

import com.didi.tool.startup.detect.feature.CpuStatFeature

internal class CpuStatAction(private val builder:StartupConfig.Builder) :()->Unit {
    override fun invoke() {
        builder.features.add(CpuStatFeature())
    }

}
