package com.didi.ph.foundation.http.injector;

import java.util.Map;

/**
 * Supplies the extra headers of each KOP request.
 */
public interface HeaderInjector {
    Map<String, String> getHeaders();
}
