/*
 * Loads the system partition's build.prop into a local Properties object during construction; the
 * finally block closes the stream even when load throws, and any IOException reaches the caller.
 */
package com.didi.sdk.fastframe.view.systembar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
    public BuildProperties() throws IOException {
        Properties properties = new Properties();
        File propFile = new File(Environment.getRootDirectory(), "build.prop");
        FileInputStream in = new FileInputStream(propFile);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }
}
