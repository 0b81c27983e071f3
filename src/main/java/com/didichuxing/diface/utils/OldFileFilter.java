/*
 * Filename filter that accepts names ending in .old by delegating to
 * ModelFileUpdateUtils.isOldFile.
 */
package com.didichuxing.diface.utils;

import java.io.File;
import java.io.FilenameFilter;

final class OldFileFilter implements FilenameFilter {
    OldFileFilter() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        return ModelFileUpdateUtils.isOldFile(name);
    }
}
