package com.didi.onehybrid.devmode;

/** Timings of loading one page (ms), as the page and the engine report them. */
public class RenderInfo {
    public String reqUrl;
    public long webviewCreateTime;
    public long assemblerInitTime;
    public long initializerStartTimeStamp;
    public long pageOnCreateTime;
    public long loadUrlTimeStamp;
    public long lookupTime;
    public long dnsTime;
    public long tcpTime;
    public long requestTime;
    public long responseTime;
    public long domLoadTime;
    public long jsTime;
    public long resLoadTime;
    public long firstScreenTime;
    public long loadFinishTime;

    public String reqUrl() { return reqUrl; }

    public long webviewCreateTime() { return webviewCreateTime; }

    public void setWebviewCreateTime(long value) { webviewCreateTime = value; }

    public long assemblerInitTime() { return assemblerInitTime; }

    public void setAssemblerInitTime(long value) { assemblerInitTime = value; }

    public long initializerStartTimeStamp() { return initializerStartTimeStamp; }

    public void setInitializerStartTimeStamp(long value) { initializerStartTimeStamp = value; }

    public long pageOnCreateTime() { return pageOnCreateTime; }

    public void setPageOnCreateTime(long value) { pageOnCreateTime = value; }

    public long loadUrlTimeStamp() { return loadUrlTimeStamp; }

    public void setLoadUrlTimeStamp(long value) { loadUrlTimeStamp = value; }

    public long lookupTime() { return lookupTime; }

    public void setLookupTime(long value) { lookupTime = value; }

    public long dnsTime() { return dnsTime; }

    public void setDnsTime(long value) { dnsTime = value; }

    public long tcpTime() { return tcpTime; }

    public void setTcpTime(long value) { tcpTime = value; }

    public long requestTime() { return requestTime; }

    public void setRequestTime(long value) { requestTime = value; }

    public long responseTime() { return responseTime; }

    public void setResponseTime(long value) { responseTime = value; }

    public long domLoadTime() { return domLoadTime; }

    public void setDomLoadTime(long value) { domLoadTime = value; }

    public long jsTime() { return jsTime; }

    public void setJsTime(long value) { jsTime = value; }

    public long resLoadTime() { return resLoadTime; }

    public void setResLoadTime(long value) { resLoadTime = value; }

    public long firstScreenTime() { return firstScreenTime; }

    public void setFirstScreenTime(long value) { firstScreenTime = value; }

    public long loadFinishTime() { return loadFinishTime; }

    public void setLoadFinishTime(long value) { loadFinishTime = value; }

    @Override
    public String toString() {
        return "RenderInfo{reqUrl=" + reqUrl + ", webviewCreateTime=" + webviewCreateTime + ", assemblerInitTime="
                + assemblerInitTime + ", firstScreenTime=" + firstScreenTime + ", loadFinishTime=" + loadFinishTime + "}";
    }
}
