package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/** Stands in for the address server's answer to deleting the home or company address. */
public class DeleteHomeAndCompanyAddress implements Serializable {
    public int errno;
    public String errmsg;
}
