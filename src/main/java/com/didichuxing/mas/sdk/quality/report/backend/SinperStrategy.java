/*
 * Keeps one shared raw HashMap in a static field, null until assigned.
 */
package com.didichuxing.mas.sdk.quality.report.backend;

import java.util.HashMap;

public class SinperStrategy {
  public static HashMap strategies;
}
