/*
 * Search header that inflates its own layout into itself and exposes the search field's text and
 * the clear button's clicks. The two views are found once in the constructor. Each public method
 * does nothing, or returns null, when its view was not found.
 */
package com.didi.sdk.address.city.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * header with clear view
 */
public class CityHeaderView extends RelativeLayout {

    private EditText searchEdit = null;
    private TextView clearView = null;

    public CityHeaderView(Context context) {
        this(context, null);
    }

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout as children, so initView can find both
        // views right after.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_city_header, this);
        initView();
    }

    private void initView() {
        searchEdit = findViewById(R.id.edit_search_city);
        clearView = findViewById(R.id.text_clear);
    }

    /**
     * Each call adds another watcher; none are removed here.
     */
    public final void addSearchTextWatcher(TextWatcher textWatcher) {
        if (searchEdit == null) {
            return;
        }

        searchEdit.addTextChangedListener(textWatcher);
    }

    public void setCancelClickListener(OnClickListener listener) {
        if (clearView == null) {
            return;
        }

        clearView.setOnClickListener(listener);
    }

    /**
     * Returns the raw, untrimmed text, or null only when no search field was found.
     */
    public String getQueryMessage() {
        return searchEdit != null ? searchEdit.getText().toString() : null;
    }
}
