package selvolor.model;

import java.util.List;

/**
 * Fields are public, mutable and unset, so hostList, url, appKey and clientIp stay null until
 * assigned.
 */
public class DnsParam {

  /**
   * 要解析的主机域名
   */
  public List<String> hostList;
  /**
   * Address of the HTTP DNS server the hosts are resolved through.
   */
  public String url;
  /**
   * Key of the app, sent to the DNS server.
   */
  public String appKey;
  public String clientIp;
}
