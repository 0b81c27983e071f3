/*
 * Holds an error code and an error message, both empty strings by default.
 */
package com.didi.common.navigation.data;

public class RouteSearchError {

    public String errorCode = "";

    public String errorMessage = "";

}
