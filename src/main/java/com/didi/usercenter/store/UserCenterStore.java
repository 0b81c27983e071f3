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
                        parcel.unmarshall(bytes, 0, bytes.length);
                        parcel.setDataPosition(0);
                        inner = creator.createFromParcel(parcel);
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
}
