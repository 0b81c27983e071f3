package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Forwards each getEnvValue call to the provider resolved once at construction. With none, String
 * getters return null and getEnvValue7 returns 0.
 */
public final class RequestEnvService implements RequestEnvServiceProvider {

    private static final class Singleton {
        static final RequestEnvService instance = new RequestEnvService();
    }

    /**
     * Same holder idiom: the instance, and so the provider lookup, are created on the first
     * getInstance call.
     */
    public static final RequestEnvService getInstance() {
        return Singleton.instance;
    }

    /**
     * Looked up once and never again, so a null result stays null for every call.
     */
    private final RequestEnvServiceProvider provider = ServiceLoader.a(RequestEnvServiceProvider.class).a();

    private RequestEnvService() { }

    @Override
    public final String getEnvValue1() {
        // Each getter repeats this check; a null String means either no provider or a null from
        // the provider.
        if (provider != null) {
            return provider.getEnvValue1();
        }
        return null;
    }

    @Override
    public final String getEnvValue2() {
        if (provider != null) {
            return provider.getEnvValue2();
        }
        return null;
    }

    @Override
    public final String getEnvValue3() {
        if (provider != null) {
            return provider.getEnvValue3();
        }
        return null;
    }

    @Override
    public final String getEnvValue4() {
        if (provider != null) {
            return provider.getEnvValue4();
        }
        return null;
    }

    @Override
    public final String getEnvValue5() {
        if (provider != null) {
            return provider.getEnvValue5();
        }
        return null;
    }

    @Override
    public final String getEnvValue6() {
        if (provider != null) {
            return provider.getEnvValue6();
        }
        return null;
    }

    /**
     * The only int value. 0 stands in when no provider exists, so callers cannot tell it apart
     * from a real 0.
     */
    @Override
    public final int getEnvValue7() {
        if (provider != null) {
            return provider.getEnvValue7();
        }
        return 0;
    }

    @Override
    public final String getEnvValue8() {
        if (provider != null) {
            return provider.getEnvValue8();
        }
        return null;
    }

    @Override
    public final String getEnvValue9() {
        if (provider != null) {
            return provider.getEnvValue9();
        }
        return null;
    }

    @Override
    public final String getEnvValue10() {
        if (provider != null) {
            return provider.getEnvValue10();
        }
        return null;
    }

    @Override
    public final String getEnvValue11() {
        if (provider != null) {
            return provider.getEnvValue11();
        }
        return null;
    }

    @Override
    public final String getEnvValue12() {
        if (provider != null) {
            return provider.getEnvValue12();
        }
        return null;
    }

    @Override
    public final String getEnvValue13() {
        if (provider != null) {
            return provider.getEnvValue13();
        }
        return null;
    }

    @Override
    public final String getEnvValue14() {
        if (provider != null) {
            return provider.getEnvValue14();
        }
        return null;
    }

    @Override
    public final String getEnvValue15() {
        if (provider != null) {
            return provider.getEnvValue15();
        }
        return null;
    }

    @Override
    public final String getEnvValue16() {
        if (provider != null) {
            return provider.getEnvValue16();
        }
        return null;
    }

    @Override
    public final String getEnvValue17() {
        if (provider != null) {
            return provider.getEnvValue17();
        }
        return null;
    }
}
