/*
 * Filename filter that accepts exactly the names ModelFileUpdateUtils.isBinFile accepts, which are
 * visible names ending in .bin.
 */
package com.didichuxing.diface.utils;

import java.io.File;
import java.io.FilenameFilter;

final class BinFileFilter implements FilenameFilter {
    BinFileFilter() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        return ModelFileUpdateUtils.isBinFile(name);
    }
}
