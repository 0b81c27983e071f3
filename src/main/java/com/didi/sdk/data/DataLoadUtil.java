/*
 * Resolves an implementation of a requested type by trying sources in a fixed order: a foundation
 * ServiceLoader under the alias "nimble_custom", then a DRouter service under the caller's alias,
 * then a foundation ServiceLoader under that alias, and last
 * NavigationAdapterCallback.createInstance. The first non-null result wins, and a debug line
 * records which source supplied it. Both load overloads go through loadGenerator.
 */
package com.didi.sdk.data;

import com.didi.common.navigation.adapter.didiadapter.NavigationAdapterCallback;
import com.didi.drouter.api.DRouter;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 获取数据依赖使用的加载类。
 */
public class DataLoadUtil {

    public static final NLogger LOGGER = NLogger.create("NLogger");

    public static <T> T loadGenerator(Class<T> clazz, String alias) {
        LOGGER.debug("loadGenerator clazz = " + clazz + ",name = " + alias);

        if (!"nimble".equals(alias) && !"nimble_custom".equals(alias)) {
            new Throwable();
        }
        // The nimble_custom lookup runs whatever alias was passed, so a registration there takes
        // precedence over the alias the caller asked for.
        T result = new ServiceLoader<T>(clazz,"nimble_custom").b();

        if (result == null) {
            com.didi.drouter.service.ServiceLoader<T> loader = DRouter.build(clazz);
            loader.setAlias(alias);
            result = loader.getService();
            if (result == null) {
                result = new ServiceLoader<T>(clazz, alias).b();
                if (result == null) {
                    // This is the last resort, and whatever it returns, null included, goes back
                    // to the caller.
                    result = NavigationAdapterCallback.createInstance(clazz);
                    LOGGER.debug("load by ServiceLoader result = " + result);
                } else {
                    LOGGER.debug("load by ServiceLoader and alias " + alias + " result = " + result);
                }
            } else {
                LOGGER.debug("load by DRouter result = " + result);
            }
        } else {
            LOGGER.debug("load by nimble_custom result = " + result);
        }

        return result;
    }

    /** The generator registered under the default alias "nimble". */
    public static <T> T load(Class<T> clazz) {
        return loadGenerator(clazz, "nimble");
    }

    public static <T> T load(Class<T> clazz, String alias) {
        return loadGenerator(clazz, alias);
    }
}
