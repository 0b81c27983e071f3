/*
 * Serializable holder of five public string fields: oid, cardId, carRank, webId and webUrl.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.model;

import java.io.Serializable;

public class XPanelWebTraceModel implements Serializable {
    public String oid;
    public String cardId;
    public String carRank;
    public String webId;
    public String webUrl;
}
