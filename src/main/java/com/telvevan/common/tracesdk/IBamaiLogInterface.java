/*
 * Callback contract with one method that receives each log message as a string.
 */
package com.telvevan.common.tracesdk;

public interface IBamaiLogInterface {
    void log(String msg);
}
