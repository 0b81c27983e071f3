/*
 * Lets an object read by Gson swap itself for gsonPostProcess's result, through
 * PostProcessableFactory.
 */
package com.didi.map.flow.component.push.gson;

public interface PostProcessable<T> {
    T gsonPostProcess();
}
