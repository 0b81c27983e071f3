/*
 * Static factories that map a transaction type to the ITransactionCallbacks object that handles
 * it, returning null for any type a method does not cover.
 */
package com.didi.it.vc.Ayra.utils;

import com.didi.it.vc.Ayra.core.saturn.SaturnAttachPluginTransaction;
import com.didi.it.vc.Ayra.core.saturn.SaturnCreateSessionTransaction;
import com.didi.it.vc.Ayra.core.saturn.SaturnSendPluginMessageTransaction;
import com.didi.it.vc.Ayra.core.saturn.SaturnServer;
import com.didi.it.vc.Ayra.enums.SaturnSupportedPluginPackages;
import com.didi.it.vc.Ayra.enums.SaturnTransactionType;
import com.didi.it.vc.Ayra.interfaces.saturn.IPluginHandleSendMessageCallbacks;
import com.didi.it.vc.Ayra.interfaces.saturn.ISaturnPluginCallbacks;
import com.didi.it.vc.Ayra.interfaces.saturn.ITransactionCallbacks;

public class SaturnTransactionCallbackFactory {

    /**
     * Only the create type yields a session-creation transaction; every other type returns null.
     */
    public static ITransactionCallbacks createTransaction(SaturnServer server, SaturnTransactionType type) {

        switch (type) {

            case create:
                return new SaturnCreateSessionTransaction(server);
            default:
                return null;
        }
    }

    /**
     * Only plugin_handle_message yields a transaction, built from the package type and the
     * callbacks.
     */
    public static ITransactionCallbacks createPluginMessageTransaction(SaturnServer server, SaturnTransactionType type, SaturnSupportedPluginPackages packageType, IPluginHandleSendMessageCallbacks callbacks) {

        switch (type) {
            case plugin_handle_message:
                return new SaturnSendPluginMessageTransaction(packageType,callbacks);
            default:
                return null;
        }
    }

    public static ITransactionCallbacks createPluginAttachTransaction(SaturnServer server, SaturnTransactionType type, SaturnSupportedPluginPackages packageType, ISaturnPluginCallbacks callbacks) {

        // Switches on the enum's declaration position rather than on constant names: position 0
        // creates a session, positions 1 and 2 both attach a plugin, and any later position
        // returns null, so reordering SaturnTransactionType changes which object comes back.
        switch (type.ordinal()) {
            case 0:
                return new SaturnCreateSessionTransaction(server);
            case 1:
                return new SaturnAttachPluginTransaction(server, packageType, callbacks);
            case 2:
                return new SaturnAttachPluginTransaction(server, packageType, callbacks);
            default:
                return null;
        }
    }
}
