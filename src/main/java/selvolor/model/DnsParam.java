package selvolor.model;

import java.util.List;

/**
 * Fields are public, mutable and unset, so hosts and clientIp stay null until assigned.
 */
public class DnsParam {

  /**
   * 要解析的主机域名
   */
  public List<String> hosts;
  public String clientIp;
}
