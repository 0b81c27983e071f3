/*
 * Config source: best view type defaults to ALL (0), and implementers supply the transnational
 * type.
 */
package com.didi.map.flow.mvc;

public interface IConfigInfoCallback {
    int BEST_VIEW_TYPE_ALL = 0;
    int BEST_VIEW_TYPE_START = 1;

    default public int getBestViewType() {
        return BEST_VIEW_TYPE_ALL;
    }

    int getTransnationalType();
}
