package com.didi.at.core.brain.store;

/**
 * desc 该类声明可维护的key索引
 */
public class ATStoreKey {
}
