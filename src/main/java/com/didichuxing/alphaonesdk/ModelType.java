/*
 * Declares an empty class with no fields or methods.
 */
package com.didichuxing.alphaonesdk;

public class ModelType {
}
