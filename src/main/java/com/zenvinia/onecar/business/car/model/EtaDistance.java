/*
 * Holds a distance and an eta as plain public integers.
 */
package com.zenvinia.onecar.business.car.model;

import java.io.Serializable;

public class EtaDistance implements Serializable, Cloneable {
    public int distance;
    public int eta;
}
