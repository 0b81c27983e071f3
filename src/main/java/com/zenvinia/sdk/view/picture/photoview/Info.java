/*
 * Declares an empty class with no fields, methods or state of its own.
 */
package com.zenvinia.sdk.view.picture.photoview;

public class Info {


}
