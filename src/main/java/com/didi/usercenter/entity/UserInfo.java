package com.didi.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The signed-in user's profile as the user center answers it (errno 0 = valid). */
public class UserInfo implements Parcelable {
    private int errno;
    private String errmsg;
    private String phone;
    private String nick;
    private String avatar;
    private String profileSidebarIcon;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
        phone = in.readString();
        nick = in.readString();
        avatar = in.readString();
        profileSidebarIcon = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
        dest.writeString(phone);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(profileSidebarIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getErrno() { return errno; }

    public String getErrmsg() { return errmsg; }

    public String getPhone() { return phone; }

    public String getNick() { return nick; }

    public String getAvatar() { return avatar; }

    public String getProfileSidebarIcon() { return profileSidebarIcon; }
}
