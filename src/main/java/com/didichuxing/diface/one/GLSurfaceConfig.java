/*
 * Class with no members beyond the default constructor.
 */
package com.didichuxing.diface.one;

public class GLSurfaceConfig {
}
