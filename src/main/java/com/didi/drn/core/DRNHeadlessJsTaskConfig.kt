/*
 * Declares a headless JS task configuration that is built from an instance-config builder and adds
 * nothing of its own.
 */
package com.didi.drn.core

class DRNHeadlessJsTaskConfig(builder: DRNInstanceConfig.Builder) : DRNInstanceConfig(builder)
