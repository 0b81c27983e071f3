package com.zenvinia.travel.psnger.gson;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.gson.PostProcessable: a Gson-parsed model
 * that fixes itself up after parsing; the returned object replaces the parsed one.
 */
public interface PostProcessable<T> {
    T gsonPostProcess();
}
