package com.didi.security.wireless.apollo.json.parser;

import com.didi.security.wireless.apollo.json.bean.HookConfig;

/** Reads the hook check's remote config through {@link HookConfigParser}. */
public class HookApolloConfigParser implements ApolloConfigParser<HookConfig> {
    @Override
    public HookConfig parse(String json) {
        return HookConfigParser.parse(json);
    }

    @Override
    public HookConfig defaultConfig() {
        return HookConfig.defaultConfig();
    }
}
