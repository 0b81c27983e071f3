/*
 * Holds a fixed list of thirteen business identifiers, filled once when the class loads. The list
 * is private and is not changed after the static initializer.
 */
package com.zenvinia.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class FullScreenBusiness {
    private static List<String> fullScreenBusinesses;

    static {
        // An ArrayList keeps the names in the order they are added below.
        fullScreenBusinesses = new ArrayList<>();
        fullScreenBusinesses.add("premium");
        fullScreenBusinesses.add("driverservice");
        fullScreenBusinesses.add("flash");
        fullScreenBusinesses.add("sofa");
        fullScreenBusinesses.add("soda");
        fullScreenBusinesses.add("firstclass");
        fullScreenBusinesses.add("unitaxi");
        fullScreenBusinesses.add("intercity");
        fullScreenBusinesses.add("carpool");
        fullScreenBusinesses.add("care_premium");
        fullScreenBusinesses.add("select");
        fullScreenBusinesses.add("nav_anycar");
        fullScreenBusinesses.add("bike");
    }
}
