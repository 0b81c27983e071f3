/*
 * Holds a deduplicated, insertion-ordered set of IP address strings and hands them out one at a
 * time in round-robin order. Each constructor fills the set from resolved addresses, an array or a
 * list, then starts a shared iterator that nextIp advances and restarts when exhausted. The set is
 * never changed after construction, so that iterator cannot be invalidated. Equality compares
 * contents without regard to order.
 */
package seldevio.iot.httpdns;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class DnsResult {

    private LinkedHashSet<String> ipSet = new LinkedHashSet<String>();
    private Iterator<String> iter;

    public DnsResult(InetAddress[] ins) {
        for (int i = 0, i_max = ins.length; i < i_max; i++) {
            ipSet.add(ins[i].getHostAddress());
        }
        iter = ipSet.iterator();

    }

    public DnsResult(String[] ins) {
        for (int i = 0, i_max = ins.length; i < i_max; i++) {
            ipSet.add(ins[i]);
        }
        iter = ipSet.iterator();
    }

    public DnsResult(List<String> ips) {
        this.ipSet.addAll(ips);
        iter = ipSet.iterator();
    }

    /**
     * Returns null for an empty set; for ips a, b it yields a, b, a, b and so on, because an
     * exhausted iterator is replaced with a fresh one.
     */
    public String nextIp() {
        if (ipSet.size() == 0) {
            return null;
        }

        // round-robin over the known ips
        if (!iter.hasNext()) {
            iter = ipSet.iterator();
        }

        return iter.next();
    }

    public int size() {
        return ipSet.size();
    }

    /**
     * Linear scan with equals, so the result matches what ipSet.contains would give.
     */
    public boolean contain(String key) {
        if (ipSet.size() == 0) {
            return false;
        }
        for (String ip : ipSet) {
            if (ip.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal when the sizes match and every element of the other set is present here, so the same
     * ips in a different order compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DnsResult))
            return false;
        DnsResult other = (DnsResult) o;
        if (other.ipSet.size() != ipSet.size()) {
            return false;
        }
        for (String s : other.ipSet) {
            if (!ipSet.contains(s)) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return ipSet.toString();
    }

    /**
     * Returns a new array in insertion order.
     */
    public String[] ipList() {
        return ipSet.toArray(new String[ipSet.size()]);
    }

}
