package com.didi.sdk.keyreport.web;

/** Opens key report web pages in the host app's own web container; registered through the SPI ServiceLoader. */
public interface KeyReportWebContainerProvider {
    void onGoToWeb(String url);
}
