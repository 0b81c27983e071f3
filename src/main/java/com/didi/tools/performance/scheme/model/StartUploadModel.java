package com.didi.tools.performance.scheme.model;

/**
 * One start-time record sent by UploadCostTime.
 */
public class StartUploadModel {
    private long appAttachBaseCostTime;
    private long appCreateCostTime;
    private String mainPageName;
    private long pageTotalCost;
    private long stagesTotalDuration;
    private long totalCost;
    private String customs;
    private String stages;

    public void setAppAttachBaseCostTime(long v) { appAttachBaseCostTime = v; }
    public void setAppCreateCostTime(long v) { appCreateCostTime = v; }
    public void setMainPageName(String v) { mainPageName = v; }
    public void setPageTotalCost(long v) { pageTotalCost = v; }
    public void setStagesTotalDuration(long v) { stagesTotalDuration = v; }
    public void setTotalCost(long v) { totalCost = v; }
    public void setCustoms(String v) { customs = v; }
    public void setStages(String v) { stages = v; }

    @Override
    public String toString() {
        return "StartUploadModel{appAttachBaseCostTime=" + appAttachBaseCostTime
                + ", appCreateCostTime=" + appCreateCostTime + ", mainPageName=" + mainPageName
                + ", pageTotalCost=" + pageTotalCost + ", stagesTotalDuration=" + stagesTotalDuration
                + ", totalCost=" + totalCost + ", customs=" + customs + ", stages=" + stages + "}";
    }
}
