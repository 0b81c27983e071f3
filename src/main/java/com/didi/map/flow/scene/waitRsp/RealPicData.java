/*
 * A serializable holder for a list of picture info entries, with a readable toString for logging.
 */
package com.didi.map.flow.scene.waitRsp;

import com.sdk.poibase.model.scene.PicsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RealPicData implements Serializable {
    public ArrayList<PicsInfo> pics;

    public RealPicData() {
    }

    @Override
    public String toString() {
        // The list is appended through its own toString, so a null list prints as pics=null.
        StringBuilder sb = new StringBuilder("RealPicData{pics=");
        sb.append(this.pics);
        sb.append('}');
        return sb.toString();
    }
}
