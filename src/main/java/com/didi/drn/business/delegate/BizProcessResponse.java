/*
 * Answer a delegate gives after a DRN error: whether the business downgrades and whether the
 * current container closes. The defaults are false and true.
 */
package com.didi.drn.business.delegate;

public final class BizProcessResponse {
    // 业务降级 默认false
    public boolean isBizDownGrade = false;
    // 是否销毁容器 默认true
    public boolean isFinishCurrentDRNContainer = true;

    public BizProcessResponse() {
    }

    /**
     * 业务层是否降级
     */
    public boolean isBizDownGrade() {
        return isBizDownGrade;
    }

    /**
     * Setters return this so both flags can be set in one chain, e.g. new
     * BizProcessResponse().setBizDownGrade(true).setFinishCurrentDRNContainer(false).
     */
    public BizProcessResponse setBizDownGrade(boolean bizDownGrade) {
        isBizDownGrade = bizDownGrade;
        return this;
    }

    /**
     * 是否销毁当前容器，默认true
     */
    public boolean isFinishCurrentDRNContainer() {
        return isFinishCurrentDRNContainer;
    }

    public BizProcessResponse setFinishCurrentDRNContainer(boolean finishCurrentDRNContainer) {
        isFinishCurrentDRNContainer = finishCurrentDRNContainer;
        return this;
    }

    @Override
    public String toString() {
        return "BizProcessResponse{" +
                "isBizDownGrade=" + isBizDownGrade +
                ", isFinishCurrentDRNContainer=" + isFinishCurrentDRNContainer +
                '}';
    }
}
