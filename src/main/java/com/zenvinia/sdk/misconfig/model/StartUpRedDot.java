package com.zenvinia.sdk.misconfig.model;

import java.io.Serializable;

/** A red dot the app config asks to show on an entry at start-up. */
public class StartUpRedDot implements Serializable {
    public String id;
    public String position;
}
