package com.sdk.poibase.util;

/** The requests that may go to the overseas service, each with the name of its switch. */
public enum ApiName {
    STARTINFO("global_api_startinfo"),
    ENDINFO("global_api_endinfo"),
    TEXTSEARCH("global_api_textsearch");

    private final String apiApolloName;

    ApiName(String apiApolloName) {
        this.apiApolloName = apiApolloName;
    }

    public String getApiApolloName() {
        return apiApolloName;
    }
}
