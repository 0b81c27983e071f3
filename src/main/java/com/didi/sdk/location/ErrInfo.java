/*
 * Wraps an SDK error object so callers get this package's type; each getter reads from the
 * delegate rather than inherited state, and toString builds a one-line summary from those getters.
 */
package com.didi.sdk.location;

/**
 * 错误信息类
 */
public class ErrInfo extends com.didichuxing.bigdata.dp.locsdk.ErrInfo {
    private com.didichuxing.bigdata.dp.locsdk.ErrInfo delegate;

    /**
     * Package-private, so instances are created only inside this package, as
     * DefaultLocationProvider does for SDK errors. A null delegate makes every getter throw
     * NullPointerException.
     */
    ErrInfo(com.didichuxing.bigdata.dp.locsdk.ErrInfo delegate) {
        this.delegate = delegate;
    }

    /**
     * 响应信息
     */
    @Override
    public final String getErrDetail() {
        return delegate.getErrDetail();
    }

    /**
     * 来源
     */
    @Override
    public final String getSubErrMsg() {
        return delegate.getSubErrMsg();
    }

    /** 错误编码 */
    @Override
    public final int getErrNo() {
        return delegate.getErrNo();
    }

    /**
     * 错误内容
     */
    @Override
    public final String getErrMsg() {
        return delegate.getErrMsg();
    }

    /**
     * 响应码
     */
    @Override
    public final int getSubErrNo() {
        return delegate.getSubErrNo();
    }


    /**
     * 时间戳
     */
    @Override
    public final long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override
    public String toString() {
        StringBuilder mStr = new StringBuilder();
        // Produces, for example,
        // ErrInfo{ErrNo:3,ErrMessage:m,ResponseMessage:d,ResponseCode:0,Source:s}.
        mStr.append("ErrInfo{");
        mStr.append("ErrNo:").append(getErrNo());
        mStr.append(",");
        mStr.append("ErrMessage:").append(getErrMsg());
        mStr.append(",");
        mStr.append("ResponseMessage:").append(getErrDetail());
        mStr.append(",");
        mStr.append("ResponseCode:").append(getSubErrNo());
        mStr.append(",");
        mStr.append("Source:").append(getSubErrMsg());
        mStr.append("}");
        return mStr.toString();
    }
}
