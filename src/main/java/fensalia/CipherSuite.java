package fensalia;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the missing TLS cipher suite value of the fensalia client: one instance per Java name. */
public final class CipherSuite {
    private static final Map<String, CipherSuite> INSTANCES = new HashMap<>();
    final String javaName;

    private CipherSuite(String javaName) {
        if (javaName == null) {
            throw new NullPointerException("javaName == null");
        }
        this.javaName = javaName;
    }

    public static synchronized CipherSuite forJavaName(String javaName) {
        CipherSuite suite = INSTANCES.get(javaName);
        if (suite == null) {
            suite = new CipherSuite(javaName);
            INSTANCES.put(javaName, suite);
        }
        return suite;
    }

    public String javaName() {
        return javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
