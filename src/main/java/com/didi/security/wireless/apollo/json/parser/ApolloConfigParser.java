package com.didi.security.wireless.apollo.json.parser;

/** Turns a remote config's JSON into its config object, or gives the config to use without one. */
public interface ApolloConfigParser<T> {
    T parse(String json) throws Exception;

    T defaultConfig();
}
