package com.didi.map.google;

/**
 * Declares no fields or methods, so it carries no behavior.
 */
public class BizUtil {
}
