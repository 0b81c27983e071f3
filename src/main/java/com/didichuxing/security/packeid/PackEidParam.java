package com.didichuxing.security.packeid;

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

    public PackEidParam() {
        status = -1;
    }
}
