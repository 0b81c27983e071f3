/*
 * Collects experiment toggles and reports each allowed one to Omega together with a pid, at most
 * once per tracker. Toggles are accepted through addToggle until the report runs. After
 * trackReport succeeds, reported is true, so further toggles are ignored and no second report is
 * sent. trackFollowlocationFilter is separate: it sends expName and testKey with the latest
 * location at any time.
 */
package com.didi.map.flow.utils;

import com.didichuxing.apollo.sdk.IToggle;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.ArrayList;

public class DistanceLimitExpGourpTracker {

    public static DistanceLimitExpGourpTracker instance;
    public String expName;
    public String pid;

    public final ArrayList<IToggle> toggles;
    public String testKey;
    public boolean reported;

    public static DistanceLimitExpGourpTracker getInstance(){
        if(instance == null) {
            synchronized (DistanceLimitExpGourpTracker.class) {
                if (instance == null) {
                    instance = new DistanceLimitExpGourpTracker();
                }
            }
        }
        return instance;
    }

    public DistanceLimitExpGourpTracker(){
        testKey = null;
        pid = null;
        expName=null;
        reported = false;
        toggles = new ArrayList<>();
    }

    public void addToggle(IToggle toggle){
        if(toggle != null && !reported) {
            toggles.add(toggle);
        }
    }

    public void setExpName(String expName){this.expName = expName;}

    public void setPid(String pid){
        this.pid = pid;
    }

    public void setTestKey(String testKey){
        this.testKey = testKey;
    }

    public void trackFollowlocationFilter(String tip, String stype) {
        MapFlowOmegaUtils.track_map_mp_pt_followlocation_bt(expName, testKey, tip, PoiBaseLibCommonUtil.getLatestLocation(), stype);
    }

    public void trackReport(){
        // The report waits until a pid is set and at least one toggle exists; a call before that
        // leaves reported false, so a later call can still report.
        if(pid!=null && !toggles.isEmpty() && !reported){
            for (IToggle t : toggles){
                if(t==null){
                    continue;
                }
                // Only allowed toggles with an experiment are sent, yet reported becomes true even
                // when none qualify.
                if(t.allow() && t.getExperiment()!=null){
                    MapFlowOmegaUtils.track_map_mp_pt_followlocation_bt(t.getName(), t.getExperiment().getTestKey(), pid);
                }
            }
            reported = true;
        }

    }

}
