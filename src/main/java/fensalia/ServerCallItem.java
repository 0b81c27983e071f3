package fensalia;

/**
 * Stands in for the missing per-attempt timing record of the fensalia client: start and end
 * times (ms) of each phase of one server call; each duration is its end minus its start.
 */
public class ServerCallItem {
    private long startTime, endTime;
    private long dnsLookupStartTime, dnsLookupEndTime;
    private long connectStartTime, connectEndTime;
    private long sslHandShakeStartTime, sslHandShakeEndTime;
    private long requestSendStartTime, requestSendEndTime;
    private long responseReceiveStartTime, responseReceiveEndTime;

    private static long span(long start, long end) {
        return start > 0 && end >= start ? end - start : 0L;
    }

    public long getTotalCostTime() { return span(startTime, endTime); }
    public long getDnsLookupTime() { return span(dnsLookupStartTime, dnsLookupEndTime); }
    public long getConnectTime() { return span(connectStartTime, connectEndTime); }
    public long getHandShakeTime() { return span(sslHandShakeStartTime, sslHandShakeEndTime); }
    public long getRequestSendTime() { return span(requestSendStartTime, requestSendEndTime); }
    public long getResponseReceiveTime() { return span(responseReceiveStartTime, responseReceiveEndTime); }

    public long getStartTime() { return startTime; }
    public void setStartTime(long v) { startTime = v; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long v) { endTime = v; }
    public long getDnsLookupStartTime() { return dnsLookupStartTime; }
    public void setDnsLookupStartTime(long v) { dnsLookupStartTime = v; }
    public long getDnsLookupEndTime() { return dnsLookupEndTime; }
    public void setDnsLookupEndTime(long v) { dnsLookupEndTime = v; }
    public long getConnectStartTime() { return connectStartTime; }
    public void setConnectStartTime(long v) { connectStartTime = v; }
    public long getConnectEndTime() { return connectEndTime; }
    public void setConnectEndTime(long v) { connectEndTime = v; }
    public long getSslHandShakeStartTime() { return sslHandShakeStartTime; }
    public void setSslHandShakeStartTime(long v) { sslHandShakeStartTime = v; }
    public long getSslHandShakeEndTime() { return sslHandShakeEndTime; }
    public void setSslHandShakeEndTime(long v) { sslHandShakeEndTime = v; }
    public long getRequestSendStartTime() { return requestSendStartTime; }
    public void setRequestSendStartTime(long v) { requestSendStartTime = v; }
    public long getRequestSendEndTime() { return requestSendEndTime; }
    public void setRequestSendEndTime(long v) { requestSendEndTime = v; }
    public long getResponseReceiveStartTime() { return responseReceiveStartTime; }
    public void setResponseReceiveStartTime(long v) { responseReceiveStartTime = v; }
    public long getResponseReceiveEndTime() { return responseReceiveEndTime; }
    public void setResponseReceiveEndTime(long v) { responseReceiveEndTime = v; }
}
