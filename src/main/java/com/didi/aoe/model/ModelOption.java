package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a model is: shipped in the assets ("source" other than "updated") or downloaded into the
 * files folder ("updated", in modelDir_version), and its file name. Parcelable so that it can be
 * sent to the model process.
 */
public class ModelOption implements Parcelable {
    private String source;
    private String modelDir;
    private String modelName;
    private String version;

    public ModelOption() {
    }

    protected ModelOption(Parcel in) {
        source = in.readString();
        modelDir = in.readString();
        modelName = in.readString();
        version = in.readString();
    }

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getModelDir() { return modelDir; }
    public void setModelDir(String modelDir) { this.modelDir = modelDir; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(modelDir);
        dest.writeString(modelName);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelOption> CREATOR = new Creator<ModelOption>() {
        @Override
        public ModelOption createFromParcel(Parcel in) {
            return new ModelOption(in);
        }

        @Override
        public ModelOption[] newArray(int size) {
            return new ModelOption[size];
        }
    };
}
