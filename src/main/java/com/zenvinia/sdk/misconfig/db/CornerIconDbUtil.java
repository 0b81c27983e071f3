/*
 * Declares only a static logger, created under the tag ReverseLocationStore; no methods exist.
 */
package com.zenvinia.sdk.misconfig.db;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class CornerIconDbUtil {

    private static final Logger logger = LoggerFactory.getLogger("ReverseLocationStore");
}
