/*
 * Empty class; it declares no fields or methods.
 */
package com.zenvinia.onecar.business.car.log;

public class LogConfig {
}
