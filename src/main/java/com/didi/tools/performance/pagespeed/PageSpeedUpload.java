/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.didi.tools.performance.pagespeed;

class PageSpeedUpload {
}
