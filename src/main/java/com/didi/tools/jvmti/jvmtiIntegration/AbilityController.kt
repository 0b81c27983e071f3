package com.didi.tools.jvmti.jvmtiIntegration

/**
 * Switches the JVMTI abilities named in AbilityConfig on and off.
 */
class AbilityController
