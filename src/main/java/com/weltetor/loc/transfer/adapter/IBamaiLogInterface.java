// Log sink of the Bluetooth location transfer; lines are dropped unless an implementation overrides log.
package com.weltetor.loc.transfer.adapter;

public interface IBamaiLogInterface {
  default void log(String msg) {}
}
