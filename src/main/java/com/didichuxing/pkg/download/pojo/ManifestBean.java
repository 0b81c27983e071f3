package com.didichuxing.pkg.download.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of an offline package: the resource (url) it serves, the file it maps to inside the
 * package (target), the package version it was taken from (localVersion) and where it lies on
 * disk (localPath).
 */
public class ManifestBean implements Parcelable {

    public String resource;
    public String target;
    public String localVersion;
    public String localPath;
    public ConfigBean config;

    /** Per-file settings sent with the manifest. */
    public static class ConfigBean implements Parcelable {
        public String update_path;

        public ConfigBean() {
        }

        protected ConfigBean(Parcel in) {
            update_path = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(update_path);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
            @Override
            public ConfigBean createFromParcel(Parcel in) {
                return new ConfigBean(in);
            }

            @Override
            public ConfigBean[] newArray(int size) {
                return new ConfigBean[size];
            }
        };
    }

    public ManifestBean() {
    }

    protected ManifestBean(Parcel in) {
        resource = in.readString();
        target = in.readString();
        localVersion = in.readString();
        localPath = in.readString();
        config = in.readParcelable(ConfigBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resource);
        dest.writeString(target);
        dest.writeString(localVersion);
        dest.writeString(localPath);
        dest.writeParcelable(config, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ManifestBean> CREATOR = new Creator<ManifestBean>() {
        @Override
        public ManifestBean createFromParcel(Parcel in) {
            return new ManifestBean(in);
        }

        @Override
        public ManifestBean[] newArray(int size) {
            return new ManifestBean[size];
        }
    };
}
