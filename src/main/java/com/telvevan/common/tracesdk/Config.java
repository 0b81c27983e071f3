package com.telvevan.common.tracesdk;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class Config {
}
