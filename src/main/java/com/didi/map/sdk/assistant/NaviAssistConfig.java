package com.didi.map.sdk.assistant;

/** Who the assistant's requests are for: the business (product id and access key) and the requester kind. */
public class NaviAssistConfig {
    public String productId;
    public String accKey;
    public String requestType;
}
