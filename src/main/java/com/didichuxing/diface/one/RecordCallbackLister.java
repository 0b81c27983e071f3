/*
 * Interface with no members; implementing it requires no methods.
 */
package com.didichuxing.diface.one;

public interface RecordCallbackLister {
}
