// The HTTP DNS server's answer, read with Gson: a list of hosts, each with its IPs.
package seldevio.iot.httpdns;

import java.util.List;

public class HttpDnsResult {
  private List<Host> list;

  public List<Host> getList() {
    return list;
  }

  public static class Host {
    private String host;
    private List<Ip> ips;

    public String getHost() {
      return host;
    }

    public List<Ip> getIps() {
      return ips;
    }
  }

  public static class Ip {
    private String ip;

    public String getIp() {
      return ip;
    }
  }
}
