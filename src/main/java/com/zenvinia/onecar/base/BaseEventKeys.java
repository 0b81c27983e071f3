package com.zenvinia.onecar.base;

/**
 * Base of {@link EventKeys}: the shared event key groups. No caller reads a key from it, so it
 * declares none.
 */
public class BaseEventKeys {
}
