package com.didichuxing.security.packeid;

import java.util.List;

/**
 * status begins at -1 from the constructor until a caller assigns it.
 */
public class PackEidParam {
    public String  key;
    public String  value;
    public int     type;
    public int     version;
    public int     flags;
    public int     status;
    // The eID business caller: who it is (oneId, token, bizCode, secBizCode), the cards to collect,
    // and the page style (parentStyle is the style used, taken from style for bizCode 1).
    public String  oneId;
    public String  token;
    public int     bizCode;
    public int     secBizCode;
    public List<String> cardArray;
    public int     style;
    public int     parentStyle;

    public PackEidParam() {
        status = -1;
    }
}
