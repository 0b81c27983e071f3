package com.didi.onekeyshare.entity;

import java.io.Serializable;

/** Instructions shown with a share panel (a caption above the platforms). */
public class ShareInstrInfo implements Serializable {
    public String title;
}
