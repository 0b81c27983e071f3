/*
 * Supplies fixed tracking configuration: page id "homepage", with empty caller and entrance page
 * ids, and no state.
 */
package com.didi.map.flow.component.departureV2;

import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;

class DeparturePinV2$9 implements IConfigInfoProvider {
    public final String getPageId() {
        return "homepage";
    }

    public DeparturePinV2$9() {
    }

    public final String getCallerId() {
        return "";
    }

    public final String getEntrancePageId() {
        return "";
    }
}
