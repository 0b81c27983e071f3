package selvolor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Entry of the HTTP DNS library. The host app can install a hooker that takes over host lookups
 * and says whether its own cache may be used for a host.
 */
public class HttpDns {

    private static final HttpDns INSTANCE = new HttpDns();

    private volatile DnsHooker hooker;

    public static HttpDns getInstance() {
        return INSTANCE;
    }

    public void setHooker(DnsHooker hooker) {
        this.hooker = hooker;
    }

    public interface DnsHooker {
        boolean cacheUseful(String hostname);

        List<InetAddress> lookup(String hostname) throws UnknownHostException;
    }
}
