package com.zenvinia.sdk.misconfig.db;

/**
 * Declares no members and is currently only a type in this package.
 */
public class StartUpRedDotDbUtil {

}
