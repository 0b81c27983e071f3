package com.didi.one.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The signed-in user's profile as the login module hands it to pages (nick, pictures, phone). */
public class UserInfo implements Parcelable {
    private String phone;
    private String nick;
    private String avatar;
    private String profileSidebarIcon;

    public UserInfo() {
    }

    /** The login module's view of a user-center profile; null for null. */
    public static UserInfo getUserInfo(com.didi.usercenter.entity.UserInfo info) {
        if (info == null) return null;
        UserInfo u = new UserInfo();
        u.phone = info.getPhone();
        u.nick = info.getNick();
        u.avatar = info.getAvatar();
        u.profileSidebarIcon = info.getProfileSidebarIcon();
        return u;
    }

    protected UserInfo(Parcel in) {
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
        dest.writeString(phone);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(profileSidebarIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPhone() { return phone; }

    public String getNick() { return nick; }

    public String getAvatar() { return avatar; }

    public String getProfileSidebarIcon() { return profileSidebarIcon; }
}
