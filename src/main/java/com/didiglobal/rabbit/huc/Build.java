/*
 * Declares a public final class that has no fields or methods.
 */
package com.didiglobal.rabbit.huc;

public final class Build {

}
