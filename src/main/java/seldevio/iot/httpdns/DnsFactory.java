/*
 * Hands out HttpDns instances through a replaceable static factory: getInstance returns the
 * current factory, which by default builds HttpDns directly, and setInstance swaps in another
 * implementation.
 */
package seldevio.iot.httpdns;

import seldevio.iot.log.Log;

public abstract class DnsFactory {

    public abstract HttpDns build(Log log, DnsCallback callback, String httpDnsHost);

    static DnsFactory INSTANCE = new DefaultDnsFactory();

    public static final class DefaultDnsFactory extends DnsFactory {

        @Override
        public final HttpDns build(Log log, DnsCallback callback, String httpDnsHost) {
            return new HttpDns(log, callback, httpDnsHost);
        }

    }

    public static DnsFactory getInstance() {
        return INSTANCE;
    }

    public static void setInstance(DnsFactory f) {INSTANCE = f;}
}
