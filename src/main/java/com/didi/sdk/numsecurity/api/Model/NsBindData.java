package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.io.Serializable;
import java.util.Map;

/** What the app gives to bind a masked number for an order: who calls, the order, and its binding. */
public class NsBindData implements Serializable {

    public String oid;
    public String token;
    public String tel;
    public int status;
    public NsConstant.RoleIdentity roleIdentity;
    /** Extra attributes sent with the tracking events. */
    public Map<String, Object> omegaMap;
    /** The binding as JSON (a BindData), when the app has it as text. */
    public String bindStr;
    public BindData bindData;
}
