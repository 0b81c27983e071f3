/*
 * Host settings for hooking: a whitelist of strings and two switches. NONE returns a fresh empty
 * list on each call, neverUse true and hookEnable false, so hooking stays off.
 */
package com.didiglobal.rabbit.bridge;

import java.util.ArrayList;
import java.util.List;

public interface HookConfig {
    HookConfig NONE = new HookConfig() {
        @Override
        public final List<String> getWhiteList() {
            return new ArrayList<>();
        }

        @Override
        public final boolean neverUse() {
            return true;
        }

        @Override
        public final boolean hookEnable() {
            return false;
        }
    };

    List<String> getWhiteList();

    boolean neverUse();

    boolean hookEnable();
}
