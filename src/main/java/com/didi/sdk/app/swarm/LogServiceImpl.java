/*
 * Implements the log service interface and declares only a static logger created with the tag
 * LogService.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.LogService;

class LogServiceImpl implements LogService {

  static final Logger logger = LoggerFactory.a("LogService");

}
