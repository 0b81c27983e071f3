/*
 * Describes one upload client by type, track id, data delegate and tag, but its identity rests on
 * the tag alone. equals and hashCode both look only at tag, so two clients with the same tag count
 * as one entry in hash-based collections, whatever their other fields hold.
 */
package com.didi.trackupload.sdk;

import android.text.TextUtils;

import java.util.Locale;

public class TrackOnceClient {

    //client类型
    private TrackClientType clientType;
    //轨迹id
    private String trackId;
    //轨迹数据委托
    private ITrackDataDelegate dataDelegate;
    //标识，决定了唯一性
    private String tag;


    public final TrackClientType getClientType() {
        return clientType;
    }

    public final ITrackDataDelegate getDataDelegate() {
        return dataDelegate;
    }

    public final String getTag() {
        return tag;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof TrackOnceClient) {
            TrackOnceClient client = (TrackOnceClient) o;
            // TextUtils.equals treats two null tags as equal, so two clients without tags are
            // equal.
            return TextUtils.equals(this.getTag(), client.getTag());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null tag hashes to 0, which matches equals treating two null tags as equal.
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "TrackOnceClient@%s{type=%s, " +
                        "trackid=%s, tag=%s, dataDelegate=%s}",
                Integer.toHexString(hashCode()), clientType, trackId, tag, dataDelegate);
    }

    /**
     * Shorter form of toString that prints only the tag.
     */
    public final String describe() {
        return String.format(Locale.getDefault(), "TrackOnceClient@%s{tag=%s}",
                Integer.toHexString(hashCode()), tag);
    }
}
