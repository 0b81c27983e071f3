/*
 * Stand-in for the so-loader library's path installer (com.tools.ultron.soloader_library, served by no
 * registry here). The library adds a directory to a class loader's native library path through platform
 * internals; here the directory is only remembered, and loading from it is left to System.load by path.
 */
package com.tools.ultron.soloader_library;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UltronLoadLibrary {
    private static final List<File> INSTALLED = new ArrayList<>();

    private UltronLoadLibrary() {
    }

    public static synchronized void installNativeLibraryPath(ClassLoader classLoader, File directory) {
        if (directory != null && !INSTALLED.contains(directory)) {
            INSTALLED.add(directory);
        }
    }

    public static synchronized List<File> installedPaths() {
        return new ArrayList<>(INSTALLED);
    }
}
