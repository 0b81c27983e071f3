/*
 * Models one selectable scene entry and makes it Parcelable. writeToParcel writes sceneId, key,
 * type and the intercept flag in that order, and CREATOR reads them back in the same order into a
 * fresh instance.
 */
package com.zenvinia.onecar.component.scene.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Scene item model
 *
 */
public class SceneItem implements Parcelable {

    public String sceneId;
    public String key;
    public int type;
    public boolean interceptClick;


    /**
     * Private, so outside code gets instances only through CREATOR.
     */
    private SceneItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
        dest.writeString(key);
        dest.writeInt(type);
        // The boolean travels as an int, 1 for true and 0 for false.
        dest.writeInt(interceptClick ? 1 : 0);
    }

    public static final Parcelable.Creator<SceneItem> CREATOR = new Parcelable.Creator<SceneItem>() {
        public SceneItem createFromParcel(Parcel in) {
            SceneItem item = new SceneItem();
            // Reads must follow the write order in writeToParcel exactly, or the fields receive
            // each other's values.
            item.sceneId = in.readString();
            item.key = in.readString();
            item.type = in.readInt();
            item.interceptClick = in.readInt() == 1;
            return item;
        }

        public SceneItem[] newArray(int size) {
            return new SceneItem[size];
        }
    };
}
