/*
 * Stand-in for the client type of Xiaomi's safety-detect SDK (com.xiaomi.security.xsof), which no
 * registry here serves. Nothing in the app calls its detection methods, so it declares none.
 */
package com.xiaomi.security.xsof.safetydetect;

public interface MiSafetyDetectClient {
}
