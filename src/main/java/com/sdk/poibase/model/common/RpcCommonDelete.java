package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;

/** Answer of deleting a common address. */
public class RpcCommonDelete extends HttpResultBase {
}
