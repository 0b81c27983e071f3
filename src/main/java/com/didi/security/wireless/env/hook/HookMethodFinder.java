/*
 * Turns one HookMethodConfig into the reflected Method objects it names, resolved with the
 * context's class loader and made accessible where allowed. Three modes are checked in order: full
 * scan returns every declared method of every class listed by DexClassNameStore, all-parameter
 * mode returns every overload with the configured name, and otherwise one method is looked up by
 * name and resolved parameter types. Lookup failures give an empty or, in full scan, partial list
 * instead of an exception.
 */
package com.didi.security.wireless.env.hook;

import android.content.Context;

import com.didi.security.wireless.apollo.json.bean.HookMethodConfig;
import com.didi.security.wireless.env.repack.DexClassNameStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class HookMethodFinder {
    public final Context appContext;
    public final ClassLoader classLoader;

    public HookMethodFinder(Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
        // Falls back to this class's own loader when the context is null or reports no loader, so
        // classLoader is not null after construction.
        this.classLoader = context != null && context.getClassLoader() != null
                ? context.getClassLoader()
                : HookMethodFinder.class.getClassLoader();
    }

    public List<Method> getMethods(HookMethodConfig config) {
        ArrayList<Method> methods = new ArrayList<Method>();
        if (config == null) {
            return methods;
        }
        boolean fullScanMode;
        try {
            // If reading the mode itself throws, the config is treated as matching nothing.
            fullScanMode = config.isFullScanMode();
        } catch (Throwable ignored) {
            return methods;
        }
        ClassLoader loader = this.classLoader;

        try {
            if (fullScanMode) {
                for (String className : DexClassNameStore.getInstance(this.appContext).getAppDexClassNames()) {
                    try {
                        // initialize=false loads the class without running its static
                        // initializers; a class that fails to load is skipped and the scan goes on
                        // with the next name.
                        Class<?> clazz = Class.forName(className, false, loader);
                        Method[] declaredMethods = clazz.getDeclaredMethods();
                        for (Method method : declaredMethods) {
                            try {
                                // A refused setAccessible is ignored, so a method can be returned
                                // without access enabled.
                                method.setAccessible(true);
                            } catch (Throwable ignored) {
                            }
                            methods.add(method);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                return methods;
            }

            Class<?> clazz = Class.forName(config.getClassName(), false, loader);
            if (config.isAllParameterMode()) {
                Method[] declaredMethods = clazz.getDeclaredMethods();
                for (Method method : declaredMethods) {
                    // Matches by name only, so every overload with that name is collected;
                    // inherited methods are not, since getDeclaredMethods covers this class alone.
                    if (config.getMethodName().equals(method.getName())) {
                        try {
                            method.setAccessible(true);
                        } catch (Throwable ignored) {
                        }
                        methods.add(method);
                    }
                }
                return methods;
            }

            // A null parameter list means a no-argument method; any name that cannot be resolved
            // throws, and the outer catch turns that into an empty list.
            Class<?>[] parameterTypes = TypeResolver.resolveAll(config.getParameterTypes(), loader);
            // A missing method throws NoSuchMethodException, which likewise ends in an empty list.
            Method method = clazz.getDeclaredMethod(config.getMethodName(), parameterTypes);
            try {
                method.setAccessible(true);
            } catch (Throwable ignored) {
            }
            methods.add(method);
            return methods;
        } catch (Throwable ignored) {
            return methods;
        }
    }
}
