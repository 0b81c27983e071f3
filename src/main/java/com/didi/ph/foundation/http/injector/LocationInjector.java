package com.didi.ph.foundation.http.injector;

/**
 * Has no methods, so implementing it requires no code.
 */
public interface LocationInjector {}
