/*
 * Holds walk tracking state shared by the providers: the enable flag, read once when the holder
 * class loads, and the client that bizInit assigns.
 */
package com.zenvinia.onecar.business.tts;

import com.didi.nav.walk.utils.ApolloUtil;
import com.didi.trackupload.sdk.TrackClient;

public class WalkTrackManager {
    public final boolean trackEnabled = ApolloUtil.isNeedOpenTrack();
    public TrackClient trackClient;

    public static class SingletonHolder {
        public static final WalkTrackManager INSTANCE = new WalkTrackManager();
    }

}
