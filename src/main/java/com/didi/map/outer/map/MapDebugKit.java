/*
 * Calls the static init(Context, MapView, MapOpenGL) of map.debugview.MapDebugKit through
 * reflection when that class is present. If the class is missing, the call does nothing. If it has
 * no such method, a message goes to stderr. Access failures and exceptions thrown by init, which
 * arrive wrapped in InvocationTargetException, are swallowed.
 */
package com.didi.map.outer.map;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MapDebugKit
{
    public static void init(Context context, MapView map, MapOpenGL mapOpenGL)
    {
        try
        {
            final Class<?> class_ = Class.forName("map.debugview.MapDebugKit");
            final Class[] parameterTypes = new Class[]
                    {
                            Context.class, MapView.class, MapOpenGL.class
                    };
            final Object[] args = new Object[]{context, map, mapOpenGL};
            Method method = null;
            try
            {
                // getDeclaredMethod finds a method of any visibility declared on the class itself,
                // while the getMethod fallback also finds public methods that are inherited.
                method = class_.getDeclaredMethod("init", parameterTypes);
            }
            catch (NoSuchMethodException e)
            {
            }
            if (method == null)
            {
                try
                {
                    method = class_.getMethod("init", parameterTypes);
                }
                catch (NoSuchMethodException e)
                {
                }
            }
            if (method != null)
            {
                // Needed so that a non-public init found by getDeclaredMethod can be invoked.
                method.setAccessible(true);
                // The null receiver requires init to be static.
                method.invoke(null, args);
            }
            else
            {
                System.err.println("Method is not exist");
            }
        }
        catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException ignored)
        {

        }
    }
}
