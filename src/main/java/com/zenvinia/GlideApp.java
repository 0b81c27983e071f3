/*
 * Cannot be instantiated outside itself; its only member is a private constructor.
 */
package com.zenvinia;

public final class GlideApp {
    private GlideApp() {}
}
