/*
 * Declares an empty class with no fields or methods.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

public class ResourceLocale {
}
