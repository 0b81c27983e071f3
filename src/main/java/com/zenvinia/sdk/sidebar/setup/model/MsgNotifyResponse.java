package com.zenvinia.sdk.sidebar.setup.model;

import com.zenvinia.sdk.push.http.BaseObject;

/**
 * Reply of the message-notification settings query (/sidebar/pGetSideBarInfo). Only the common
 * errno/errmsg of BaseObject are read so far, so no fields of its own are declared.
 */
public class MsgNotifyResponse extends BaseObject {
}
