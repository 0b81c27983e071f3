/*
 * Class with no members; nothing here performs any file work.
 */
package com.didichuxing.diface.appeal;

public class DFileUtils {
}
