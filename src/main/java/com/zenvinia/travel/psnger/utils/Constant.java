/*
 * Groups constant holder classes by area. All four nested classes are empty.
 */
package com.zenvinia.travel.psnger.utils;

public class Constant {

    public static final class MISRES {
    }

    public static final class PAY {
    }

    public static final class SOURCE {
    }

    public static final class URL {
    }
}
