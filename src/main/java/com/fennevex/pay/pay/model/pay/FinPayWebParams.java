package com.fennevex.pay.pay.model.pay;

import java.io.Serializable;

/** What the fin-pay web page is opened with: the page url. */
public class FinPayWebParams implements Serializable {
    public String url;
    public String ticket;
}
