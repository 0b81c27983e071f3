/*
 * Dialog header view for the legal popup: it inflates its own layout, shows a title whose {braced}
 * segments are coloured via HighlightUtil, and exposes a close button listener.
 */
package com.zenvinia.sdk.business.lawpop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class CommonTitleView extends RelativeLayout {

    private TextView titleView;
    private ImageView closeView;
    private Context context;

    public CommonTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors route here; the layout is inflated into this view itself, so the two child
     * lookups succeed only if the layout defines those ids.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.dialog_law_pop_head_view, this);
        titleView = (TextView) findViewById(R.id.dialog_tv_title);
        closeView = (ImageView) findViewById(R.id.dialog_iv_close);
    }

    public void setTitle(String title) {
        // Null or empty titles clear the text instead of passing through highlighting.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(HighlightUtil.highlight(title));
        } else {
            titleView.setText("");
        }
    }

    /**
     * Limits wrapping, for long titles in particular.
     */
    public void setTitleMaxLine(int num) {
        titleView.setMaxLines(num);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
