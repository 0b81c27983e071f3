/*
 * Holds the Context shared by presenters; subclasses read it through the protected field.
 */
package com.didi.nav.walk.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BasePresenter {

    protected final Context context;

    public BasePresenter(@NonNull Context context) {
        this.context = context;
    }

}
