/*
 * Declares an empty nested Key class, with no fields or methods.
 */
package com.zenvinia.onecar.business.common.bridge;

public class OneCarFusionGroupKey {

    public static class Key {

    }
}
