/*
 * A class loader for API 28 and later that searches only the first boot class path entry and has
 * no parent. Object always maps to the running Object class. Executable, MethodHandle and Class
 * fall back to Helper counterparts when absent there.
 */
package com.didi.security.utils.hidiapi;

import android.os.Build;

import androidx.annotation.RequiresApi;

import dalvik.system.PathClassLoader;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.Executable;

@RequiresApi(Build.VERSION_CODES.P)
final class CoreOjClassLoader extends PathClassLoader {
  public CoreOjClassLoader() {
    // split(":", 2)[0] keeps the text before the first colon; a missing property gives an empty
    // path.
    super(System.getProperty("java.boot.class.path", "").split(":", 2)[0], null);
  }

  @Override
  public final Class<?> loadClass(final String className) throws ClassNotFoundException {
    if (Object.class.getName().equals(className)) {
      return Object.class;
    }
    try {
      return findClass(className);
    } catch (ClassNotFoundException eF) {
      if (Executable.class.getName().equals(className)) {
        return Helper.Executable.class;
      } else if (MethodHandle.class.getName().equals(className)) {
        return Helper.MethodHandle.class;
      } else if (Class.class.getName().equals(className)) {
        return Helper.Class.class;
      }
      return super.loadClass(className);
    }
  }
}
