package com.didi.map.sdk.assistant.orange.sug;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;

/**
 * The assistant's button on pages with a search box: an icon whose look follows the assistant's
 * status. It hides while the soft keyboard shows.
 */
public class SugOrangeView extends ImageView implements IAssistantOrangeView<SugOrangePresenter> {

    private SugOrangePresenter presenter;
    private int status;

    public SugOrangeView(Context context) {
        super(context);
    }

    public SugOrangeView(Context context, AttributeSet attrs) {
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
