package com.dalterio.sdk.safetyguard.net.passenger.respone;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo;
import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.ToolsBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Description: (乘客端看板api返回数据类)
 *
 */
@SuppressFBWarnings("UwF")
public class PsgDashboardResponse extends BaseDashBoardResponse {

    @SerializedName("topBoardTitle")
    @Nullable
    public String topBoardTitle;

    @SerializedName("guardModeInfo")
    @Nullable
    public PsgGuardModeInfo psgGuardModeInfo;

    @SerializedName("tools")
    @Nullable
    public List<ToolsBean> tools;

    /**
     * Only tools feeds the hash. topBoardTitle and psgGuardModeInfo never change it, so responses
     * that differ only there hash alike.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.tools});
    }

    @Override
    public boolean equals(Object o) {
        // Two passenger responses are equal when their tools lists are equal, even if title or guard
        // mode info differ. Other types go to the superclass check.
        if (o instanceof PsgDashboardResponse) {
            return Arrays.equals(new Object[]{this.tools}, new Object[]{((PsgDashboardResponse) o).tools});
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "PsgDashboardResponse{"
                + "topBoardTitle='" + topBoardTitle + '\''
                + ", tools=" + tools
                + '}';
    }

    /** The top banner of the dashboard: its picture and the page it opens. */
    public static class TopBoard implements java.io.Serializable {
        @SerializedName("background")
        public String background;

        @SerializedName("link")
        public String link;
    }
}
