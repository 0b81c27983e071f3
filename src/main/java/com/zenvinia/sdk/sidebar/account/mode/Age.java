package com.zenvinia.sdk.sidebar.account.mode;

import java.io.Serializable;

/** One age range the account page offers. */
public class Age implements Serializable {
    public int id;
    public String name;
}
