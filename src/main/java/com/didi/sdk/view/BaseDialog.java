/*
 * Dialog base that sends the layout-resource setContentView through the View overload, so both
 * paths run the private onContentChanged hook before the content is set. That hook has an empty
 * body.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog extends Dialog {

    protected BaseDialog(Context context)
    {
        super(context);
    }
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root discards the layout root's own layout params.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }
 
    @Override
    public void setContentView(View view) {
        onContentChanged(view);
        super.setContentView(view);

    }

    private void onContentChanged(View view) {

    }
}
