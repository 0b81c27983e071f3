package com.didichuxing.bigdata.dp.locsdk;

/**
 * 错误码处理
 */

public class ErrInfo {
    // 错误码
    private int errNo = 0;
    // 错误描述信息
    private String errMsg = null;
    // 辅助错误码
    private int subErrNo = 0;
    // 辅助错误信息
    private String subErrMsg;
    // 错误详情
    private String errDetail = null;
    // 错误发生时间戳
    private long timestamp = 0L;
    // 错误的sdk内部堆栈信息
    private String errTrace = null;

    /**
     * errNo, subErrNo and timestamp stay 0 and all messages stay null until their setters run.
     */
    public ErrInfo() {
    }

    public ErrInfo(int errNo) {
        // 参数未使用，错误码固定为202
        this.errNo = 202;
    }

    public String getErrDetail() {
        return errDetail;
    }

    /**
     * Setters are final, so subclasses can override getters only.
     */
    public final void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }

    public final void setErrTrace(String errTrace) {
        this.errTrace = errTrace;
    }

    public String getSubErrMsg() {
        return subErrMsg;
    }

    public final void setSubErrMsg(String subErrMsg) {
        this.subErrMsg = subErrMsg;
    }

    /**
     * @return 错误码
     */
    public int getErrNo() {
        return errNo;
    }

    public final void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    /** Same as setErrMsg. */
    public final void setErrMessage(String errMessage) {
        setErrMsg(errMessage);
    }

    public String getErrMsg() {
        return errMsg;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getSubErrNo() {
        return subErrNo;
    }

    public final void setSubErrNo(int subErrNo) {
        this.subErrNo = subErrNo;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Only errNo and errMsg are printed; sub codes, detail, timestamp and trace never appear. For
     * example, new ErrInfo(5) prints {errNo=202, errMsg=null}.
     */
    @Override
    public String toString() {
        return "{errNo=" + errNo + ", errMsg=" + errMsg + "}";
    }
}
