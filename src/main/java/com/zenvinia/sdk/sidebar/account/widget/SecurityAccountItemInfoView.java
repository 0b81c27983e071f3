/*
 * A security settings row that inflates a title, a second description line, an editable content
 * field, an arrow and an info label into itself, then forwards text, hint, length limit and focus
 * listener to them. Every constructor calls initViews, so the children are looked up once from the
 * layout given by getLayoutId, and the edit field is found by its tag. Setters skip quietly when
 * their child is missing, except setInfo, which needs the security_info label to be present.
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

public class SecurityAccountItemInfoView extends RelativeLayout {

    private TextView titleView;
    private TextView secondDescView;
    private EditText contentEdit;
    private ImageView arrowView;
    private TextView infoView;
    private boolean intercepting;

    public SecurityAccountItemInfoView(Context context) {
        super(context);
        initViews();
    }

    public SecurityAccountItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SecurityAccountItemInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this, true);
        titleView = (TextView) container.findViewById(R.id.security_edit_name);
        // A layout without this id leaves secondDescView null, which both second-description
        // setters tolerate.
        secondDescView = container.findViewById(R.id.security_list_item_description);
        contentEdit =
                (EditText) container.findViewWithTag("security_account_edit_content");
        arrowView =
                (ImageView) container.findViewById(R.id.security_account_edit_arrow);
        infoView = (TextView)container.findViewById(R.id.security_info);
    }

    public void setDescription(String s) {
        // A null or empty string keeps the current title; the int overload sets whatever resource
        // it is given.
        if (titleView != null && !TextUtils.isEmpty(s)) {
            titleView.setText(s);
        }
    }

    public void setSecondDescription(String s) {
        // The same rule applies to the second line: an empty string is ignored and does not clear
        // earlier text.
        if (secondDescView != null && !TextUtils.isEmpty(s)) {
            secondDescView.setText(s);
        }
    }

    public void setDescription(int resId) {
        if (null != titleView) {
            titleView.setText(resId);
        }
    }

    public void setSecondDescription(int resId) {
        if (null != secondDescView) {
            secondDescView.setText(resId);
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
     * Attaches the listener to the inner edit field rather than to this row, so it reports the
     * field's focus changes.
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
     * Returns the intercepting flag, which starts false, so while it stays false touches reach the
     * child views.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercepting;
    }

    public void setMaxLength(int max) {
        if (contentEdit != null) {
            // Any earlier filters on the field are replaced by this one length limit; with max 11,
            // typing stops at the eleventh character.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    protected int getLayoutId() {
        return R.layout.a_account_edit_item_security;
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
