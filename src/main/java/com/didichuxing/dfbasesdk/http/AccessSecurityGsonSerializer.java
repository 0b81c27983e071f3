package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.gson.GsonSerializer;

/** JSON request bodies of the access-secured safety services. */
public class AccessSecurityGsonSerializer extends GsonSerializer {
}
