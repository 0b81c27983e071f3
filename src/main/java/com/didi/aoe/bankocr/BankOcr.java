/*
 * Holds only a static logger named "BankOcr" and has no other members.
 */
package com.didi.aoe.bankocr;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class BankOcr {

  private static final Logger logger = LoggerFactory.getLogger("BankOcr");

}
