/*
 * Holds the four settings the SDK is set up with: a data channel, a common-info delegate, a
 * direct-upload flag and a log file path. Callers fill a Builder through its chained setters and
 * then call build(), which passes the builder's current values to the package-private constructor.
 * The built object offers only getters, so its settings cannot be changed after construction.
 */
package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.IDataChannel;

import java.io.File;
import java.util.Locale;

/**
 * 初始化配置
 */
public class TrackInitParams {
    //数据通道
    private IDataChannel dataChannel;
    //统一数据委托实现
    private ICommonInfoDelegate commonDelegate;
    //是否直传，默认不直传
    private boolean directUpload;
    //bm日志路径
    private File bmLogPath;

    /**
     * Package-private, so code outside this package can only get instances through Builder; any
     * argument may be null, and none is checked.
     */
    TrackInitParams(IDataChannel dataChannel, ICommonInfoDelegate commonDelegate, boolean directUpload, File bmLogPath) {
        this.dataChannel = dataChannel;
        this.commonDelegate = commonDelegate;
        this.directUpload = directUpload;
        this.bmLogPath = bmLogPath;
    }

    public final IDataChannel getDataChannel() {
        return dataChannel;
    }

    public final ICommonInfoDelegate getCommonDelegate() {
        return commonDelegate;
    }

    public final boolean isDirectUpload() {
        return directUpload;
    }

    public final File getBmLogPath() {
        return bmLogPath;
    }

    @Override
    public String toString() {
        // hashCode is not overridden here, so the hex value is Object's identity hash and tells
        // separate instances apart in logs.
        return String.format(Locale.getDefault(), "TrackInitParams@%s{dataChannel=%s, " +
                        "commonDelegate=%s, directUpload=%s, bmLogPath=%s}",
                Integer.toHexString(hashCode()), dataChannel, commonDelegate, directUpload, bmLogPath);
    }

    /**
     * Unset fields keep Java defaults (null references, false for directUpload), so build()
     * succeeds even when nothing was set; a builder can be reused, and each build() takes the
     * field values held at that moment.
     */
    public static class Builder {
        //数据通道
        private IDataChannel dataChannel;
        //统一数据委托实现
        private ICommonInfoDelegate commonDelegate;
        //是否直传，默认不直传
        private boolean directUpload;
        //bm日志路径
        private File bmLogPath;

        public final Builder setDataChannel(IDataChannel dataChannel) {
            this.dataChannel = dataChannel;
            return this;
        }

        public final Builder setCommonDelegate(ICommonInfoDelegate commonDelegate) {
            this.commonDelegate = commonDelegate;
            return this;
        }

        public final Builder setDirectUpload(boolean directUpload) {
            this.directUpload = directUpload;
            return this;
        }

        public final Builder setBmLogPath(File bmLogPath) {
            this.bmLogPath = bmLogPath;
            return this;
        }

        public final TrackInitParams build() {
            return new TrackInitParams(dataChannel, commonDelegate, directUpload, bmLogPath);
        }
    }
}
