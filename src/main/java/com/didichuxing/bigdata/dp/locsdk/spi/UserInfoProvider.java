/*
 * Resolves once, at class load, which IUserInfoProvider the SDK uses: the service loader's last
 * non-null implementation wins, and the empty-uid fallback stays in place if none is found or
 * loading throws.
 */
package com.didichuxing.bigdata.dp.locsdk.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

public class UserInfoProvider {

    private static final class EmptyProvider implements IUserInfoProvider {
        @Override
        public String getUid() {
            return "";
        }
    }

    private static IUserInfoProvider provider;
    static {
        provider = new EmptyProvider();
        try {
            for (IUserInfoProvider p : ServiceLoader.load(IUserInfoProvider.class)) {
                if (p != null) {
                    provider = p;
                }
            }
        } catch (Exception e) {

        }
    }

    public static IUserInfoProvider getDefault() {
        return provider;
    }
}
