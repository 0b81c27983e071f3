package com.didi.unifylogin.api;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.store.LoginStore;

/** The text the login screens fill in first: the app's preferred values, or the current phone. */
public class LoginTextAdapter {
    private FragmentMessenger messenger;

    public void setMessenger(FragmentMessenger messenger) {
        this.messenger = messenger;
    }

    /** The preferred email the app set. */
    public String setPreferredEmail(Context context) {
        return LoginPreferredConfig.getPreferredEmail();
    }

    /** The preferred phone the app set. */
    public String setPreferredPhone(Context context) {
        return LoginPreferredConfig.getPreferredPhone();
    }

    /** The preferred password the app set. */
    public String setPreferredPassword(Context context) {
        return LoginPreferredConfig.getPreferredPassword();
    }

    /** The phone the flow is about, else the signed-in user's. */
    public String getCurrentCell(Context context) {
        String cell = messenger == null ? null : messenger.getCell();
        return !TextUtils.isEmpty(cell) ? cell : LoginStore.getInstance().getPhone();
    }
}
