/*
 * Presenter base with an empty constructor and a static helper that builds a model by reflection.
 */
package com.didi.sdk.fastframe.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.view.IView;

import java.lang.reflect.InvocationTargetException;

/**
 * presenter 基类
 */
public class BasePresenter implements IPresenter {

    public BasePresenter(Context context, IView view) {
    }

    public static IModel createModel(Context context, Class modelClass) {
        IModel model = null;
        try {
            // Requires a public Context-only constructor; when it is missing or throws, the error
            // is dropped and null returned.
            model = (IModel) modelClass.getConstructor(Context.class).newInstance(context);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
        }
        return model;
    }

}
