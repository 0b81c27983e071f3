package com.didichuxing.pkg.download.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * The package list of a getUpdates answer.
 */
public class UpdateBean {

    public List<PkgsBean> pkgs;

    /**
     * One offline package. operate is "add", "revert" or "del"; downloadMode "201" asks for an
     * immediate download. incrementUrl is the (url, hash) of a patch against the local version;
     * localVersion is the version on disk.
     */
    public static class PkgsBean implements Parcelable {
        public String key;
        public String type;
        public String version;
        public String localVersion;
        public String operate;
        public String downloadMode;
        public String url;
        public String downloadUrl;
        public String hash;
        public Pair<String, String> incrementUrl;
        public List<ManifestBean> manifest;
        /** Extra values of the package handed to the loader with each hit. */
        public Map<String, String> extra;

        public PkgsBean() {
        }

        protected PkgsBean(Parcel in) {
            key = in.readString();
            type = in.readString();
            version = in.readString();
            localVersion = in.readString();
            operate = in.readString();
            downloadMode = in.readString();
            url = in.readString();
            downloadUrl = in.readString();
            hash = in.readString();
            if (in.readInt() == 1) {
                incrementUrl = new Pair<>(in.readString(), in.readString());
            }
            manifest = in.createTypedArrayList(ManifestBean.CREATOR);
            int extraSize = in.readInt();
            if (extraSize >= 0) {
                extra = new HashMap<>();
                for (int i = 0; i < extraSize; i++) {
                    extra.put(in.readString(), in.readString());
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(type);
            dest.writeString(version);
            dest.writeString(localVersion);
            dest.writeString(operate);
            dest.writeString(downloadMode);
            dest.writeString(url);
            dest.writeString(downloadUrl);
            dest.writeString(hash);
            if (incrementUrl == null) {
                dest.writeInt(0);
            } else {
                dest.writeInt(1);
                dest.writeString(incrementUrl.getFirst());
                dest.writeString(incrementUrl.getSecond());
            }
            dest.writeTypedList(manifest == null ? new ArrayList<ManifestBean>() : manifest);
            if (extra == null) {
                dest.writeInt(-1);
            } else {
                dest.writeInt(extra.size());
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PkgsBean> CREATOR = new Creator<PkgsBean>() {
            @Override
            public PkgsBean createFromParcel(Parcel in) {
                return new PkgsBean(in);
            }

            @Override
            public PkgsBean[] newArray(int size) {
                return new PkgsBean[size];
            }
        };
    }
}
