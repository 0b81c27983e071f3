package com.dalterio.sdk.safetyguard.net.driver.respone;

import com.google.gson.annotations.SerializedName;
import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.ToolsBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;

/**
 * 司机端安全看板网络请求响应数据
 */
@SuppressFBWarnings("UwF")
public class DrvDashboardResponse extends BaseDashBoardResponse {

    @SerializedName("topBoardTitle")
    public String topBoardTitle;

    @SerializedName("tools")
    public List<ToolsBean> tools;

    /**
     * Only tools feeds the hash. topBoardTitle and inherited fields never change it.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.tools});
    }

    /**
     * Equality between two driver responses reduces to comparing their tools lists, so two responses with
     * equal tools lists count as equal. Any other type falls through to the superclass check.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DrvDashboardResponse) {
            return Arrays.equals(new Object[]{this.tools}, new Object[]{((DrvDashboardResponse) o).tools});
        }

        return super.equals(o);
    }

    @Override
    public String toString() {
        return "DrvDashboardResponse{"
                + "topBoardTitle='" + topBoardTitle + '\''
                + ", tools=" + tools
                + '}';
    }
}
