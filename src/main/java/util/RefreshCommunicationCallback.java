package util;

import com.didi.drouter.store.ClassProxy;
import com.didi.drouter.store.RouterMeta;

/**
 * Helper of the router's generated service list: binds a service implementation, created by name
 * through a proxy, under an alias.
 */
public final class RefreshCommunicationCallback {

    private RefreshCommunicationCallback() {
    }

    public static RouterMeta bindImpl(RouterMeta meta, Class<?> implClass, String alias) {
        return meta.d(implClass, new ClassProxy(implClass.getName()) {
        }, alias);
    }
}
