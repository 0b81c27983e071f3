/*
 * Periodically resolves one host name through an HTTP DNS service and reports changes in its IP
 * list to a DnsCallback. onChange stores the new Config and schedules a repeating task on a
 * single-thread executor; the task first refreshes the addresses of the HTTP DNS servers
 * themselves (checkHttpDnsIps) and then queries those servers (curlHttpDns). Server addresses come
 * from system DNS, falling back to the bundled dns.properties; if every query fails and nothing
 * has ever been delivered, useDefaultCfg resolves the host directly, again with that file as
 * fallback. The object's monitor serializes onChange and both steps, and stop cancels the task and
 * shuts the executor down.
 */
package seldevio.iot.httpdns;

import com.google.common.net.InetAddresses;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import seldevio.iot.Dns;
import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class HttpDns implements Dns, ConfigCallback {

    /**
     * Sent as the Host header on every query, whatever address the URL carries.
     */
    private static final String HTTP_DNS_HOST = "hd.httpdns.example";

    /**
     * Query URL for the current HTTP DNS server; null until checkHttpDnsIps finds at least one
     * server address.
     */
    private String lastUrl;
    private final OkHttpClient client;
    /**
     * Has one %s slot, filled with either a server ip or the http_dns_host name; the queried host
     * is fixed at construction.
     */
    private final String urlFormat;
    private final DnsCallback callback;
    /**
     * Incremented once per curlHttpDns run.
     */
    private final AtomicLong hostLoopCount = new AtomicLong(0);
    private String host;

    /**
     * Starts at construction time, so the first refresh is triggered by httpDnsIps being empty,
     * not by the interval.
     */
    private long lastFlushHttpDnsAddressTime = System.currentTimeMillis();
    protected volatile Config curConfig = null;
    /**
     * Addresses of the HTTP DNS servers; nextIp rotates through them when a query fails.
     */
    private DnsResult httpDnsIps = new DnsResult(new String[0]);

    /**
     * Last list passed to the callback; used to skip unchanged results and to decide whether
     * useDefaultCfg acts.
     */
    private DnsResult lastHostDnsResult = new DnsResult(new String[0]);
    /**
     * A single thread means runs of the DNS task never overlap.
     */
    private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(Utils.threadFactory("example.iot.executor.httpdns"));
    private ScheduledFuture scheduledFuture = null;
    protected final Log log;
    private static final String DNS_BACKUP_FILE = "dns.properties";

    private Properties dnsProperties;
    /**
     * Requires dns.properties on the classpath: without it construction fails with
     * IllegalStateException, and a read error is wrapped in RuntimeException.
     */
    public HttpDns(Log log, DnsCallback callback, String host) {
        super();
        this.callback = callback;
        // requests go to bare http dns ips, so the certificate host name cannot match
        this.client = new OkHttpClient.Builder().hostnameVerifier(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        }).build();

        this.urlFormat = "https://" + "%s" + "/d?ip=1.1.1.1&v=1.0.0&host=" + host + "&uid=123456";
        this.log = log;
        this.host = host;
        try {
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(DNS_BACKUP_FILE);
            if (in == null) {
                throw new IllegalStateException("mssing " + DNS_BACKUP_FILE);
            }
            dnsProperties = new Properties();
            try {
                dnsProperties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

    }

    /**
     * Cancels any earlier schedule so one repeating task serves the latest config; the new task
     * starts at once and waits http_dns_loop_time milliseconds between the end of one run and the
     * start of the next.
     */
    @Override
    public synchronized void onChange(Config conf) {
        if (null != scheduledFuture) {
            scheduledFuture.cancel(true);
        }
        if (log.isTraceEnabled())
            log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CHANGE_START, String.format("message=http dns change||config=%s", conf)));
        // Set before scheduling because the task reads curConfig on every run.
        this.curConfig = conf;
        Runnable dnsTask = new Runnable() {
            @Override
            public void run() {
                try {
                    checkHttpDnsIps();
                    curlHttpDns();
                } catch (InterruptedException ignore) {

                }
            }
        };
        scheduledFuture = executorService.scheduleWithFixedDelay(dnsTask, 0, conf.getLong("http_dns_loop_time"), TimeUnit.MILLISECONDS);
    }

    /**
     * Refreshes the server list only when it is empty or older than http_dns_address_loop_time;
     * for example, with 60000 and a last refresh at t=0, a run at t=61000 re-resolves while a run
     * at t=30000 does nothing.
     */
    public synchronized void checkHttpDnsIps() {
        if (log.isTraceEnabled())
            log.trace(Utils.formatPhrase(Phrase.CONFIG, Step.CONFIG_DNS_CHECK_START));
        if (httpDnsIps.size() == 0 || System.currentTimeMillis() - lastFlushHttpDnsAddressTime > curConfig.getLong("http_dns_address_loop_time")) {
            InetAddress[] ia = null;
            String httpDnsHost = curConfig.get("http_dns_host");
            try {
                ia = InetAddress.getAllByName(httpDnsHost);
            } catch (UnknownHostException ignore) {
                log.error(Utils.formatLogWithError(Phrase.CONFIG, Step.CONFIG_DNS_CHECK, seldevio.iot.Error.HTTP_DNS_HOST_NAME_RESOLVE_ERROR, "message=fetch httpdns ips fail."), ignore);

                // fall back to the addresses bundled in the backup file
                try {
                    // Fallback entry keyed by the server host name, holding whitespace-separated
                    // IP literals; each is parsed without a lookup and tagged with that name.
                    String addrString = dnsProperties.getProperty(httpDnsHost);
                    if (StringUtils.isNotBlank(addrString)) {
                        String[] addresses = addrString.split("\\s");
                        List<InetAddress> result = new ArrayList();
                        for (String addr : addresses) {
                            result.add(InetAddress.getByAddress(httpDnsHost, InetAddresses.forString(addr).getAddress()));
                        }
                        ia = result.toArray(new InetAddress[result.size()]);
                    }
                } catch (UnknownHostException e) {
                    log.error(Utils.formatLogWithError(Phrase.CONFIG, Step.CONFIG_DNS_CHECK, seldevio.iot.Error.HTTP_DNS_HOST_NAME_RESOLVE_ERROR, "message=fetch httpdns ips fail."), e);

                }
            }
            // When neither source yields addresses the old server list is kept; the timestamp
            // below is still updated, so a non-empty list waits a full interval before the next
            // attempt.
            if (null != ia && ia.length != 0) {
                httpDnsIps = new DnsResult(ia);
                if (log.isTraceEnabled())
                    log.trace(String.format("httpDNSIP=%s", httpDnsIps));
                // When the host-only system property is true, the URL uses the server host name;
                // otherwise it uses the first address of the new list.
                if (Boolean.getBoolean("didi.iot.httpdns.hostonly.enable")) {
                    lastUrl = String.format(urlFormat, httpDnsHost);
                } else {
                    lastUrl = String.format(urlFormat, httpDnsIps.nextIp());
                }
            }
            lastFlushHttpDnsAddressTime = System.currentTimeMillis();
            if (log.isTraceEnabled())
                log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CHECK_FINISHED, String.format("checkUrl=%s||lastFlushHttpDnsAddressTime=%s||DNSResult=%s", lastUrl, lastFlushHttpDnsAddressTime, httpDnsIps)));
        }
    }

    /**
     * Makes at most one attempt per known server address: the first 200 response is parsed and the
     * run ends; otherwise the URL moves to the next server and the thread sleeps 15 seconds while
     * holding the monitor. With 3 servers all failing that is 3 attempts and 45 seconds of sleep,
     * then useDefaultCfg; with no servers known it goes straight there.
     */
    public synchronized void curlHttpDns() throws InterruptedException {
        hostLoopCount.incrementAndGet();
        for (int i = 0; i < httpDnsIps.size(); i++) {

            Request request = new Request.Builder()
                    .url(lastUrl)
                    .header("Host", HTTP_DNS_HOST)
                    .build();

            if (log.isTraceEnabled())
                log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_START, "lastUrl=" + lastUrl));

            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                if (log.isTraceEnabled())
                    log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_START, "response=" + response.message()));
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HttpDnsResult>() {}.getType();
                    // Only the first entry of the parsed list is used; a missing or empty list
                    // throws, and the catch below treats that like a failed server.
                    HttpDnsResult result = gson.fromJson(response.body().string(), type);
                    LinkedList<String> resultList = new LinkedList<String>();
                    List<HttpDnsResult.Ip> ips = result.getList().get(0).getIps();
                    for (HttpDnsResult.Ip ip : ips) {
                        resultList.add(ip.getIp());
                    }
                    DnsResult result1 = new DnsResult(resultList);
                    if (log.isTraceEnabled())
                        log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FINISHED, "result=" + resultList));
                    // The callback fires only when the set of ips differs; a pure reordering is
                    // not reported.
                    if (!result1.equals(lastHostDnsResult)) {
                        lastHostDnsResult = result1;
                        callback.onChange(lastHostDnsResult);
                    }
                    // Success skips the rotation, the sleep and the fallback.
                    return;
                } else {
                    if (log.isErrorEnabled()) {
                        log.error(Utils.formatLogWithError(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FAILED, seldevio.iot.Error.HTTP_DNS_CURL_ERROR, String.format("message=failed||host=%s||code=%s", lastUrl, response.code())));
                    }
                }
            } catch (Throwable e) {
                log.error(Utils.formatLogWithError(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FAILED, seldevio.iot.Error.HTTP_DNS_CURL_ERROR, String.format("message=failed||host=%s", lastUrl)), e);

            }
            // switch to the next http dns server before retrying
            if (Boolean.getBoolean("didi.iot.httpdns.hostonly.enable")) {
                // In host-only mode the URL stays the same, so every retry targets the same name.
                lastUrl = String.format(urlFormat, curConfig.get("http_dns_host"));
            } else {
                lastUrl = String.format(urlFormat, httpDnsIps.nextIp());
            }
            // Runs after the final attempt too, and the rotation above leaves the following run
            // starting on the next server.
            Thread.sleep(15000);
        }
        // Reached only when no attempt produced a 200 response.
        useDefaultCfg();
    }

    /**
     * Acts only while nothing has been delivered; once a list has reached the callback, later
     * failures keep it in place.
     */
    private void useDefaultCfg() throws InterruptedException {
        if (null == lastHostDnsResult || lastHostDnsResult.size() == 0) {
            try {
                InetAddress[] defaultFetchRecord = InetAddress.getAllByName(host);
                if (null != defaultFetchRecord) {
                    DnsResult result1 = new DnsResult(defaultFetchRecord);
                    if (log.isTraceEnabled())
                        log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FINISHED, "usedefaultcfg,result=" + result1.toString()));
                    lastHostDnsResult = result1;
                    callback.onChange(lastHostDnsResult);
                }
            } catch (UnknownHostException e) {
                log.error(Utils.formatLogWithError(Phrase.CONFIG, Step.CONFIG_DNS_CHECK, seldevio.iot.Error.HTTP_DNS_HOST_NAME_RESOLVE_ERROR, "message=fetch httpdns ips fail."), e);
                // Fallback entry keyed by the queried host; its whitespace-separated values are
                // handed over as strings, without parsing.
                String addrString = dnsProperties.getProperty(host);
                if (StringUtils.isNotBlank(addrString)) {
                    String[] addresses = addrString.split("\\s");
                    DnsResult result1 = new DnsResult(addresses);
                    if (log.isTraceEnabled())
                        log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FINISHED, "usedefaultcfg,result=" + addrString));
                    lastHostDnsResult = result1;
                    callback.onChange(lastHostDnsResult);
                }
            }
        }
    }

    /**
     * Number of curlHttpDns runs since construction.
     */
    public long getHostLoopCount() {
        return hostLoopCount.get();
    }

    /**
     * shutdown lets a running task finish but accepts no new ones, so a later onChange is rejected
     * by the executor.
     */
    public void stop() {
        if (null != scheduledFuture) {
            scheduledFuture.cancel(true);
        }
        executorService.shutdown();
    }

}
