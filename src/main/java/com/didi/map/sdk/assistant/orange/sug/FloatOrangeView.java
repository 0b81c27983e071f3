package com.didi.map.sdk.assistant.orange.sug;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;

/**
 * The assistant's floating button: an icon whose look follows the assistant's status. It floats
 * above the soft keyboard while that shows.
 */
public class FloatOrangeView extends ImageView implements IAssistantOrangeView<SugOrangePresenter> {

    private SugOrangePresenter presenter;
    private int status;

    public FloatOrangeView(Context context) {
        super(context);
    }

    public FloatOrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
        setSelected(status != 0);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void showIcon(Drawable drawable) {
        setImageDrawable(drawable);
    }

    @Override
    public void bindPresenter(SugOrangePresenter presenter) {
        this.presenter = presenter;
    }

    public SugOrangePresenter getPresenter() {
        return presenter;
    }
}
