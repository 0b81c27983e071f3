package com.didi.security.utils.hidiapi;

import java.lang.reflect.Field;

/**
 * Field lookup for the security checks on newer Android. This build does not lift the platform's
 * hidden-API restrictions: getInstanceField is plain reflection (it fails where the platform
 * blocks the field) and addHiddenApiExemptions changes nothing and answers false.
 */
public final class HiddenApiBypass {
    private HiddenApiBypass() {
    }

    /** The declared (accessible) instance field name of clazz. */
    public static Field getInstanceField(Class<?> clazz, String name) throws NoSuchFieldException {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static boolean addHiddenApiExemptions(String... signaturePrefixes) {
        return false;
    }
}
