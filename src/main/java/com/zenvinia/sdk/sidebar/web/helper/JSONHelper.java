package com.zenvinia.sdk.sidebar.web.helper;

import com.zenvinia.sdk.push.http.BaseObject;

/**
 * The type parameter is bounded to BaseObject; the class declares no members.
 */
public class JSONHelper<T extends BaseObject> {
}
