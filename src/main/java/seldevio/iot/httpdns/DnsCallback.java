// Told when the HTTP DNS lookup of the IoT host gives a new set of addresses.
package seldevio.iot.httpdns;

public interface DnsCallback {
  void onChange(DnsResult dnsResult);
}
