/*
 * Mutable holder pairing a status code and text with a SearchResult and NavigationData; the
 * constructor sets only the code and the result, and text starts empty.
 */
package com.didi.hawiinav.camera;

import com.didi.map.service.SearchResult;
import com.didi.navi.outer.json.NavigationData;

public class NavigationSearchHolder {
    public int code;
    public String text = "";
    public SearchResult searchResult;
    public NavigationData navigationData;

    public NavigationSearchHolder(int code, SearchResult searchResult) {
        this.code = code;
        this.searchResult = searchResult;
    }
}
