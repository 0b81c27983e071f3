/*
 * Empty class that declares no fields or methods.
 */
package com.zenvinia.onecar.business.car.event;

public class HomeEvents {
}
