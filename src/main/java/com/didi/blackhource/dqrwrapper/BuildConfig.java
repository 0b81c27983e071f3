package com.didi.blackhource.dqrwrapper;

/**
 * Automatically generated file. 不要手动修改.
 */
public final class BuildConfig {
}
