/*
 * Search header for the city list: it inflates a layout holding a search field and a back button,
 * then exposes hooks for text changes and back clicks and a way to read the current query.
 */
package com.zenvinia.sdk.citylist.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenvinia.passenger.sdk.R;

public class CityHeaderView extends RelativeLayout {

    public EditText searchEditText = null;
    public ImageButton backButton = null;

    public CityHeaderView(Context context) {
        this(context, null);
    }

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.c_poi_one_address_view_city_header, this);
        // The header container's background must be a LayerDrawable, or this cast throws; its
        // bottom layer (index 0) gets zero inset on every side.
        LayerDrawable layerDrawable = (LayerDrawable) ((ViewGroup) findViewById(R.id.poi_one_address_city_header)).getBackground();
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        searchEditText = (EditText) findViewById(R.id.edit_search_city);
        backButton = (ImageButton) findViewById(R.id.city_back_view);
    }

    /**
     * 增加搜索城市的输入框监听事件
     *
     * @param watcher text changed watch
     */
    public void addSearchCityTextWatcher(TextWatcher watcher) {
        // The field reference is null if the inflated layout lacks that id, and then the watcher
        // is dropped without any error.
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(watcher);
        }
    }

    public String getQueryMessage() {
        if (searchEditText != null) {
            return searchEditText.getText().toString();
        }
        // Null means there is no search field, unlike an empty string, which means the field is
        // empty.
        return null;
    }

    public void setBackClickListener(View.OnClickListener l) {
        if (backButton != null) {
            backButton.setOnClickListener(l);
        }
    }
}
