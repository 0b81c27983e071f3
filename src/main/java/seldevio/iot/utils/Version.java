/*
 * Reads build metadata once from version.properties on the classpath, when the INSTANCE singleton
 * is created during class initialization.
 */
package seldevio.iot.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Version {
    public static Version INSTANCE = new Version();

    private final String buildVersion;

    private final String commitId;

    private final String buildTime;

    /**
     * A missing resource throws IllegalStateException and an IOException becomes a
     * RuntimeException; either one fails class initialization. Keys absent from the file leave
     * their fields null.
     */
    private Version() {
        try {
            InputStream in = this.getClass().getClassLoader()
                    .getResourceAsStream("version.properties");

            if(in == null)
                throw new IllegalStateException("mssing version.properties");
            Properties p = new Properties();
            try {
                p.load(in);
            } finally {
                in.close();
            }

            this.buildVersion = p.getProperty("git.build.version");
            this.commitId = p.getProperty("git.commit.id");
            this.buildTime = p.getProperty("git.build.time");
        }catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        // Prints in the order version, build time, commit id, which is not field order; null
        // fields print as "null".
        return String.format("%s||%s||%s", buildVersion,buildTime,commitId);
    }
}
