/*
 * Holds one public index, which starts at -1 until something sets it.
 */
package com.didi.map.service;

public class SearchResult {

    public int index = -1;
}
