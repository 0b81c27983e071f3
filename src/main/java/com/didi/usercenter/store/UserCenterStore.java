package com.didi.usercenter.store;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.sdk.store.BaseStore;
import com.didi.usercenter.entity.UserInfo;

public class UserCenterStore extends BaseStore
{

    public static UserCenterStore instance;
    public com.didi.one.login.model.UserInfo loginUserInfo;
    public UserInfo userInfo;

    public UserCenterStore()
    {
        // The store name is passed through as given.
        super("com.didi.sdk.login.c.j");
    }

    public static UserCenterStore getInstance()
    {
        if (instance == null)
        {
            synchronized (UserCenterStore.class)
            {
                if (instance == null)
                {
                    instance = new UserCenterStore();
                }
            }
        }
        return instance;
    }

    /**
     * Caches only a non-null result. A missing value or any exception, including a failed cast,
     * leaves the field null, so the next call reads again.
     */
    public final UserInfo getUserInfo(Context context)
    {
        if (userInfo == null)
        {
            try
            {
                Object inner = getInner(context, "UserInfo");
                // The stored value may be a marshalled parcel of the user info
                if (inner instanceof byte[])
                {
                    byte[] bytes = (byte[]) inner;
                    Parcelable.Creator<UserInfo> creator = UserInfo.CREATOR;
                    if (bytes != null && creator != null)
                    {
                        // The parcel is rewound to 0 after unmarshalling so createFromParcel reads
                        // from the first byte.
                        Parcel parcel = Parcel.obtain();
                        try
                        {
                            parcel.unmarshall(bytes, 0, bytes.length);
                            parcel.setDataPosition(0);
                            inner = creator.createFromParcel(parcel);
                        }
                        finally
                        {
                            parcel.recycle();
                        }
                    }
                    else
                    {
                        inner = null;
                    }
                }
                userInfo = (UserInfo) inner;
            }
            catch (Exception exception) { }
        }
        return userInfo;
    }

    /** The login module's view of the stored profile; null when there is none. */
    public final com.didi.one.login.model.UserInfo getOneLoginUserInfo(Context context)
    {
        if (loginUserInfo == null)
        {
            loginUserInfo = com.didi.one.login.model.UserInfo.getUserInfo(getUserInfo(context));
        }
        return loginUserInfo;
    }

    /** Keeps the profile in memory and on disk under "UserInfo". */
    public final void saveUserInfo(Context context, UserInfo info)
    {
        userInfo = info;
        loginUserInfo = com.didi.one.login.model.UserInfo.getUserInfo(info);
        putAndSave(context, "UserInfo", info);
    }

    /**
     * Drops the stored profile from memory and disk. The profile carries no user id, so it is
     * dropped whatever userId is given.
     */
    public final void removeUserInfo(String userId)
    {
        userInfo = null;
        loginUserInfo = null;
        remove("UserInfo");
        wipe("UserInfo");
    }
}
