package com.didi.security.utils.hidiapi;

import java.lang.invoke.MethodType;

/**
 * Mirrors of ART's java.lang.Class, java.lang.reflect.Executable and
 * java.lang.invoke.MethodHandle with the same instance field layout, so field offsets read from
 * a mirror match the real class. CoreOjClassLoader hands them out in place of the real classes.
 */
@SuppressWarnings("unused")
public class Helper {

    public static class MethodHandle {
        private final MethodType type = null;
        private MethodType nominalType;
        private MethodHandle cachedSpreadInvoker;
        protected final int handleKind = 0;
        protected final long artFieldOrMethod = 0;
    }

    public static final class Class {
        private transient ClassLoader classLoader;
        private transient java.lang.Class<?> componentType;
        private transient Object dexCache;
        private transient Object extData;
        private transient Object[] ifTable;
        private transient String name;
        private transient java.lang.Class<?> superClass;
        private transient Object vtable;
        private transient long iFields;
        private transient long methods;
        private transient long sFields;
        private transient int accessFlags;
        private transient int classFlags;
        private transient int classSize;
        private transient int clinitThreadId;
        private transient int dexClassDefIndex;
        private transient volatile int dexTypeIndex;
        private transient int numReferenceInstanceFields;
        private transient int numReferenceStaticFields;
        private transient int objectSize;
        private transient int objectSizeAllocFastPath;
        private transient int primitiveType;
        private transient int referenceInstanceOffsets;
        private transient int status;
        private transient short copiedMethodsOffset;
        private transient short virtualMethodsOffset;
    }

    public static class AccessibleObject {
        private boolean override;
    }

    public static final class Executable extends AccessibleObject {
        private java.lang.Class<?> declaringClass;
        private java.lang.Class<?> declaringClassOfOverriddenMethod;
        private Object[] parameters;
        private long artMethod;
        private int accessFlags;
    }
}
