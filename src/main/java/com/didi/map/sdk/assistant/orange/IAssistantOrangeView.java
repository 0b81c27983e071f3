/*
 * Defines what a presenter needs from its assistant icon view: visibility, status and click
 * wiring, plus bindPresenter. Style switching and showIcon are optional no-op defaults. A
 * presenter pushes each status into setStatus, and BaseOrangePresenter.bindView calls
 * bindPresenter with itself.
 */
package com.didi.map.sdk.assistant.orange;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IAssistantOrangeView<T extends IOrangeAssistantPresenter> {
    int STYLE_FACE = 0;
    int STYLE_MICROPHONE = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Style {
    }

    default void switchStyle(@Style int style) {
    }

    void setVisibility(int visibility);

    void setStatus(@Status int status);

    void setOnClickListener(View.OnClickListener onClickListener);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    default void showIcon(Drawable drawable) {

    }

    void bindPresenter(T presenter);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    default View getRealView() {
        // Returns the implementation itself when it is a View, else null, so callers can reach the
        // real widget without a separate accessor.
        if (this instanceof View) {
            return (View) this;
        }
        return null;
    }
}
