// The location side of the Bluetooth location transfer (registers with BTLocTransferManager).
package com.weltetor.loc.transfer.adapter;

public interface ILocService {}
