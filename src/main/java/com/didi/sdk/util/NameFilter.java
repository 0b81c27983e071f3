/*
 * FileFilter accepting files whose names end with the suffix, case-sensitively; with ".log",
 * "a.log" passes and "a.LOG" does not.
 */
package com.didi.sdk.util;

import java.io.File;
import java.io.FileFilter;

final class NameFilter implements FileFilter {
    private final String suffix;

    NameFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(suffix);
    }
}
