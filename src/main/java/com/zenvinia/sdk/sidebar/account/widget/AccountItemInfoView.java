/*
 * A form row that inflates a title, an editable content field, an arrow and an info label into
 * itself, then forwards text, hint, length limit and focus listener to those children. initViews
 * runs from every constructor, so the child references are looked up once, and the content field
 * is found by its tag rather than by an id. Most setters skip quietly when their child is missing,
 * so a layout without the edit field still works; setInfo needs the layout to contain the info
 * label.
 */
package com.zenvinia.sdk.sidebar.account.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class AccountItemInfoView extends RelativeLayout {
    private TextView titleView;
    private EditText contentEdit;
    private ImageView arrowView;
    private TextView infoView;
    private boolean intercepting;

    public AccountItemInfoView(Context context) {
        super(context);
        initViews();
    }

    public AccountItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AccountItemInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this, true);
        titleView = (TextView) container.findViewById(R.id.account_edit_name);
        contentEdit =
                (EditText) container.findViewWithTag("account_edit_content");
        arrowView =
                (ImageView) container.findViewById(R.id.account_edit_arrow);
        infoView = (TextView)container.findViewById(R.id.info);
    }

    public void setDescription(String s) {
        // A null or empty string leaves the current title in place, unlike the resource-id
        // overload below, which always sets the text.
        if (titleView != null && !TextUtils.isEmpty(s)) {
            titleView.setText(s);
        }
    }

    public void setDescription(int resId) {
        if (null != titleView) {
            titleView.setText(resId);
        }
    }

    public void setInfo(CharSequence info) {
        infoView.setText(info);
    }

    public void setContent(String s) {
        if (contentEdit != null) {
            contentEdit.setText(s);
        }
    }

    /**
     * Attaches the listener to the inner edit field instead of to this row, so it fires when the
     * field gains or loses focus.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        if (contentEdit != null) {
            contentEdit.setOnFocusChangeListener(listener);
        }
    }

    public void setHint(int id) {
        if (contentEdit != null) {
            contentEdit.setHint(id);
        }
    }

    /**
     * Returns the intercepting flag, which starts false, so while it stays false every touch
     * passes on to the child views such as the edit field.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercepting;
    }

    public void setMaxLength(int max) {
        if (contentEdit != null) {
            // Replaces any filters already on the field with a single length limit; with max 20,
            // pasted text is cut to its first 20 characters.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    protected int getLayoutId() {
        return R.layout.a_account_edit_item_normal;
    }

    /**
     * Returns an empty string rather than null when the layout has no edit field.
     */
    public String getContent() {
        if (null != contentEdit) {
            return contentEdit.getText().toString();
        }
        return "";
    }
}
