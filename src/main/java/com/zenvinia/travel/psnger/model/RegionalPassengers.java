package com.zenvinia.travel.psnger.model;

import java.io.Serializable;

/**
 * Passengers picked for a regional order. The form store keeps the chosen list.
 */
public class RegionalPassengers implements Serializable {

    public static class RegionalPassenger implements Serializable {
    }
}
