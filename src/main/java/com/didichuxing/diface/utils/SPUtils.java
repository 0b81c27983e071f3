/*
 * Class that cannot be instantiated from outside and declares nothing else.
 */
package com.didichuxing.diface.utils;

public class SPUtils {


    private SPUtils() {
    }

}
