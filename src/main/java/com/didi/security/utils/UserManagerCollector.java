/*
 * Builds a plain-text report of the current user's multi-user state by calling methods of the
 * "user" system service through reflection. getUserService fetches that service and turns any
 * failure into null. The other two methods look up methods on it by name and invoke them, so any
 * failure becomes null or a false flag. getManagerAllInfo fetches the service again for each
 * check, and its quiet-mode check reuses the user handle read at the start.
 */
package com.didi.security.utils;

import android.content.Context;

import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Method;
import java.util.List;

public class UserManagerCollector {

    /**
     * Any Throwable from the lookup becomes null, so callers must expect null rather than an
     * exception.
     */
    public static Object getUserService(Context context) {
        try {
            return SystemUtils.getSystemService(context, "user");
        } catch (Throwable e) {
            return null;
        }
    }

    public static List<Object> getUserProfileList(Context context) {
        try {
            Object instance = getUserService(context);
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones. A null service makes getClass() throw, and the catch turns that into
            // null.
            Method getUserProfiles = instance.getClass().getDeclaredMethod("getUserProfiles");
            getUserProfiles.setAccessible(true);
            Object object = getUserProfiles.invoke(instance);
            // The cast checks only that the result is a List, not its elements. A non-List result
            // throws ClassCastException and yields null.
            return (List<Object>) object;
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getManagerAllInfo(Context context) {
        // This stays null if the lookup fails, and is then passed as is to isQuietModeEnabled
        // further down.
        Object userHandle = null;
        try {
            Object instance = getUserService(context);
            Method getUserHandle = instance.getClass().getDeclaredMethod("getUserHandle");
            getUserHandle.setAccessible(true);
            userHandle = getUserHandle.invoke(instance);
        } catch (Throwable ignore) {

        }
        StringBuilder builder = new StringBuilder();
        // Each flag defaults to false, so the report cannot tell a false answer from a failed
        // lookup or an absent method.
        boolean supportsMultipleUsers = false;
        try {
            Method supportsMultipleUsersMethod = Class.forName("android.os.UserManager").getDeclaredMethod("supportsMultipleUsers");
            supportsMultipleUsersMethod.setAccessible(true);
            // A null receiver works only for a static method; otherwise invoke throws
            // NullPointerException, which is caught.
            Object object = supportsMultipleUsersMethod.invoke(null);
            // The cast unboxes a Boolean; a null result throws NullPointerException and the flag
            // stays false.
            supportsMultipleUsers =  (boolean) object;
        } catch (Throwable ignore) {
        }

        // Each entry is "name = value" followed by a newline, for example "supportsMultipleUsers =
        // true\n".
        builder.append("supportsMultipleUsers = ").append(supportsMultipleUsers).append("\n");

        boolean isManagedProfile = false;
        try {
            Object instance = getUserService(context);
            Method isManagedProfileMethod = instance.getClass().getDeclaredMethod("isManagedProfile");
            isManagedProfileMethod.setAccessible(true);
            isManagedProfile =  (boolean) isManagedProfileMethod.invoke(instance);
        } catch (Throwable ignore) {
        }
        builder.append("isManagedProfile = ").append(isManagedProfile).append("\n");


        boolean isProfile = false;
        try {
            Object instance = getUserService(context);
            Method isProfileMethod = instance.getClass().getDeclaredMethod("isProfile");
            isProfileMethod.setAccessible(true);
            isProfile =  (boolean) isProfileMethod.invoke(instance);
        } catch (Throwable ignore) {
        }
        builder.append("isProfile = ").append(isProfile).append("\n");


        boolean isQuietModeEnabled = false;
        try {
            Object instance = getUserService(context);
            // The parameter type is resolved by name, so only the overload taking a single
            // UserHandle matches.
            Method isQuietModeEnabledMethod = instance.getClass().getDeclaredMethod("isQuietModeEnabled", Class.forName("android.os.UserHandle"));
            isQuietModeEnabledMethod.setAccessible(true);
            isQuietModeEnabled =  (boolean) isQuietModeEnabledMethod.invoke(instance, userHandle);
        } catch (Throwable ignore) {
        }
        builder.append("isQuietModeEnabled = ").append(isQuietModeEnabled).append("\n");

        boolean isDemoUser = false;
        try {
            Object instance = getUserService(context);
            Method isDemoUserMethod = instance.getClass().getDeclaredMethod("isDemoUser");
            isDemoUserMethod.setAccessible(true);
            isDemoUser =  (boolean) isDemoUserMethod.invoke(instance);
        } catch (Throwable ignore) {
        }
        builder.append("isDemoUser = ").append(isDemoUser).append("\n");

        boolean isSystemUser = false;
        try {
            Object instance = getUserService(context);
            Method isSystemUserMethod = instance.getClass().getDeclaredMethod("isSystemUser");
            isSystemUserMethod.setAccessible(true);
            isSystemUser =  (boolean) isSystemUserMethod.invoke(instance);
        } catch (Throwable ignore) {
        }
        builder.append("isSystemUser = ").append(isSystemUser).append("\n");

        boolean isHeadlessSystemUserMode = false;
        try {
            // Like supportsMultipleUsers, this is invoked with no receiver.
            Method isHeadlessSystemUserModeMethod = Class.forName("android.os.UserManager").getDeclaredMethod("isHeadlessSystemUserMode");
            isHeadlessSystemUserModeMethod.setAccessible(true);
            isHeadlessSystemUserMode =  (boolean) isHeadlessSystemUserModeMethod.invoke(null);
        } catch (Throwable ignore) {
        }
        builder.append("isHeadlessSystemUserMode = ").append(isHeadlessSystemUserMode).append("\n");


        boolean isUserForeground = false;
        try {
            Object instance = getUserService(context);
            Method isUserForegroundMethod = instance.getClass().getDeclaredMethod("isUserForeground");
            isUserForegroundMethod.setAccessible(true);
            isUserForeground =  (boolean) isUserForegroundMethod.invoke(instance);
        } catch (Throwable ignore) {
        }
        builder.append("isUserForeground = ").append(isUserForeground).append("\n");

        boolean isUserUnlocked = false;
        try {
            Object instance = getUserService(context);
            Method isUserUnlockedMethod = instance.getClass().getDeclaredMethod("isUserUnlocked");
            isUserUnlockedMethod.setAccessible(true);
            isUserUnlocked =  (boolean) isUserUnlockedMethod.invoke(instance);
        } catch (Throwable ignore) {
        }
        builder.append("isUserUnlocked = ").append(isUserUnlocked).append("\n");

        // The profile list is fetched twice when the first fetch is non-null. A null list and an
        // empty list both print 0. Three profiles print "getUserProfiles size = 3". This last
        // entry has no trailing newline.
        builder.append("getUserProfiles size = ").append(getUserProfileList(context) != null ? getUserProfileList(context).size() : 0);

        return builder.toString();
    }
}
