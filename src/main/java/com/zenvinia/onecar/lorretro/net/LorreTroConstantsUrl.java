/*
 * An empty class that declares no fields, constants or methods.
 */
package com.zenvinia.onecar.lorretro.net;

public class LorreTroConstantsUrl {
}
