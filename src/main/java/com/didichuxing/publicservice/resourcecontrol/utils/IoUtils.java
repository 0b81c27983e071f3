/*
 * Only declares CopyListener, a nested interface without methods.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

public final class IoUtils {

    public interface CopyListener {
    }
}
