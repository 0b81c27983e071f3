package com.didi.vdr;

/**
 * Empty class with no members or behaviour.
 */
public class Config {
}
