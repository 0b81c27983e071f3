package com.didi.navi.outer.json;

/**
 * The page a navigation runs on, handed to the guidance engine by ordinal. Only the default is
 * named by the callers in this tree.
 */
public enum PageType {
    UNKNOWN
}
