package com.zenvinia.sdk.misconfig.db;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Declares only a logger and defines no database operations.
 */
public class QrScanRecordDbUtil {

    private static final Logger logger = LoggerFactory.getLogger("QrScanRecordDbUtil");

}
