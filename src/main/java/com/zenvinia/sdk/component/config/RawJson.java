/*
 * Wraps one JSON string; toString returns that string unchanged, or null if json was never set.
 */
package com.zenvinia.sdk.component.config;

class RawJson {

    public String json;

    @Override
    public String toString() {
        return json;
    }
}
