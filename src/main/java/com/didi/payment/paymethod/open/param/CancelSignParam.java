package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

/** Which channel's sign to cancel: the account shown (email, global channels), the cancel action and scene. */
public class CancelSignParam implements Serializable {
    public int channelId;
    /** Account the global channels (182/183) show on their sign detail page. */
    public String email;
    /** Cancel action type sent with the request (sent only when above zero). */
    public int cmbParam;
    public String signScene;
}
