package com.didi.ph.foundation.http.injector;

import java.util.Map;

/**
 * Supplies the common params signed into each KOP request.
 */
public interface ParamInjector {
    Map<String, String> getBaseParams(String method);
}
