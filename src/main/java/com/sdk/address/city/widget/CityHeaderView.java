/*
 * Wraps an inflated search header holding a city search field and a clear text, and exposes three
 * hooks on them: attach text watchers to the field, set the click listener on the clear text, and
 * read the current query.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class CityHeaderView extends RelativeLayout {

    private EditText editSearch = null;

    private TextView clearText = null;

    public CityHeaderView(Context context) {
        this(context, null);
    }

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_city_header, this);

        editSearch = (EditText) findViewById(R.id.edit_search_city);
        clearText = (TextView) findViewById(R.id.text_clear);

    }

    public final void addTextWatcher(TextWatcher textWatcher) {
        if (editSearch != null) {
            editSearch.addTextChangedListener(textWatcher);
        }
    }

    public void setCancelClickListener(View.OnClickListener onClickListener) {
        if (clearText != null) {
            clearText.setOnClickListener(onClickListener);
        }
    }

    /**
     * Returns null only when the layout has no search field; an empty field gives an empty string.
     */
    public String getQueryMessage() {
        if (editSearch != null) {
            return editSearch.getText().toString();
        }
        return null;
    }
}
