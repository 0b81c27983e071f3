/*
 * Gives a HashMap of string keys to string values its own type name.
 */
package com.zenvinia.onecar.business.car.net;

import java.util.HashMap;

public class CarHttpParams extends HashMap<String, String> {
}
