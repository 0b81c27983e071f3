package com.didi.sdk.numsecurity.net.model;

import java.io.Serializable;

/** Texts of the masked-call guide and number-change dialogs, from the server configuration. */
public class ConfigInfo implements Serializable {

    public String guideText1;
    public String guideText2;
    public String guideText3;
    public String modifyText1;
    public String modifyText2;
    public String tel;
    public int status;
    public int sequence;
}
