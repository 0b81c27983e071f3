/*
 * Implements IBamaiLogInterface with an empty body, adding no members.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.weltetor.loc.transfer.adapter.IBamaiLogInterface;

class BluetoothTransferManager$2 implements IBamaiLogInterface {
}
