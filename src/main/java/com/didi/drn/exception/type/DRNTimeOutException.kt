/*
 * Fatal JAVA-source exception from DRN_CONTAINER that requires a non-null message and title.
 */
package com.didi.drn.exception.type

class DRNTimeOutException(msg: String, title: String): DRNJavaFatalException(msg, title) {
}
