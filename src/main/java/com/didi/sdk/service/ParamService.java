package com.didi.sdk.service;

import java.util.Map;

/**
 * A module's extra request parameters (found through the service loader): the parameters are
 * added to requests whose URL holds getHost() + getPath().
 */
public interface ParamService {

    String getHost();

    String getPath();

    Map<String, String> getParams();
}
