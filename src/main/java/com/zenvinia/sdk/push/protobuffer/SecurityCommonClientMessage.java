/*
 * Message model with a command id and a command type, built on BaseObject.
 */
package com.zenvinia.sdk.push.protobuffer;

import com.zenvinia.sdk.push.http.BaseObject;

public class SecurityCommonClientMessage extends BaseObject {
    /**
     * 业务指令
     */
    public int cmdId;

    public int cmdType;

}
