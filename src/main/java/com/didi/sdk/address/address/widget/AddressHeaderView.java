/*
 * Header of the place-picking page that switches between two modes: address search, which shows
 * the city label beside the address box, and city search, which replaces the label with a city
 * input box. Tapping the city label enters city mode and then notifies an outside click listener;
 * gaining focus in the address box returns to address mode, and both switches report to an
 * OnChangeModeListener. The other methods pass hints, watchers, action and clear listeners through
 * to the inner views, and read or set their text.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

/**
 * 选地点页头部(包括要选的城市和搜索地址)
 */
public class AddressHeaderView extends RelativeLayout {
    /**
     * Row containers whose laid-out widths size the city input box in city mode.
     */
    private ViewGroup searchCityLayout = null;

    private ViewGroup selectCityLayout = null;
    private TextView selectCityText = null;
    private ImageView selectCityIcon = null;
    private EditText searchCityEdit = null;

    private ViewGroup searchAddressLayout = null;
    private EditTextErasable searchAddressEdit = null;
    private TextView clearText = null;

    public AddressHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Inflates its layout into itself; the click and focus listeners used here are already set,
     * because field initializers run after super and before the rest of the constructor body.
     */
    public AddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.one_address_view_address_header, this);
        searchCityLayout = (ViewGroup)findViewById(R.id.layout_search_city);
        searchAddressLayout = (ViewGroup)findViewById(R.id.layout_search_address);

        selectCityLayout = (ViewGroup) findViewById(R.id.layout_select_city);
        selectCityLayout.setOnClickListener(selectCityClickListener);
        selectCityText = (TextView) findViewById(R.id.text_select_city);
        selectCityIcon = (ImageView) findViewById(R.id.image_select_city);
        searchCityEdit = (EditText) findViewById(R.id.edit_search_city);
        searchAddressEdit = (EditTextErasable) findViewById(R.id.edit_search_address);
        searchAddressEdit.setOnFocusChangeListener(searchFocusListener);
        clearText = (TextView) findViewById(R.id.text_clear);
    }

    private OnChangeModeListener changeModeListener = null;
    private View.OnClickListener cityClickListener = null;
    /**
     * Switches to city mode before calling the outside listener, so that listener sees the new
     * mode.
     */
    private View.OnClickListener selectCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSearchCityMode();
            if (cityClickListener != null) {
                cityClickListener.onClick(v);
            }
        }
    };

    private View.OnFocusChangeListener searchFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus switches the mode; losing focus leaves the header as it is.
            if (hasFocus == true) {
                showSearchAddressMode();
            }
        }
    };

    public interface OnChangeModeListener {
        void onSearchModeEntered();

        void onCityModeEntered();
    }

    public void setSearchAddressEditHint(String hint) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setHint(hint);
        }
    }

    public void setSearchAddressEditClearListener(EditTextErasable.ClearListener listener) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setClearListener(listener);
        }
    }

    public void setCity(String city) {
        if (selectCityText != null) {
            selectCityText.setText(city);
        }
    }

    /**
     * Disabling turns off the layout and the label and takes the icon out of the layout.
     */
    public void setSelectCityEnable(boolean enabled) {
        if (selectCityLayout != null) {
            selectCityLayout.setEnabled(enabled);
        }
        if (selectCityText != null) {
            selectCityText.setEnabled(enabled);
        }
        if (selectCityIcon != null) {
            selectCityIcon.setVisibility(enabled == true ? View.VISIBLE : View.GONE);
        }
    }

    public final void addSearchCityWatcher(TextWatcher watcher) {
        if (searchCityEdit != null) {
            searchCityEdit.addTextChangedListener(watcher);
        }
    }

    public final void addSearchAddressWatcher(TextWatcher watcher) {
        if (searchAddressEdit != null) {
            searchAddressEdit.addTextChangedListener(watcher);
        }
    }

    public void setCancelClickListener(OnClickListener l) {
        if (clearText != null) {
            clearText.setOnClickListener(l);
        }
    }

    /**
     * Address mode: the city label is shown and the city box hidden; the listener is notified
     * after the views switch.
     */
    public final void showSearchAddressMode() {
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(VISIBLE);
        }
        if (searchCityEdit != null) {
            searchCityEdit.setVisibility(GONE);
        }
        if (searchAddressEdit != null) {
            searchAddressEdit.setVisibility(VISIBLE);
        }
        if (changeModeListener != null) {
            changeModeListener.onSearchModeEntered();
        }
    }

    /**
     * City mode: the label is hidden and the city box is shown, sized to the header and focused,
     * then the listener is notified.
     */
    public final void showSearchCityMode() {
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(GONE);
        }
        if (searchCityEdit != null) {
            searchCityEdit.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)searchCityEdit.getLayoutParams();
            // The city box width is half the two rows' combined width minus the city row's
            // horizontal padding, e.g. (300 + 500) / 2 - 10 - 10 = 380 px.
            layoutParams.width = ((searchCityLayout.getWidth() + searchAddressLayout.getWidth()) / 2)
                    - searchCityLayout.getPaddingLeft() - searchCityLayout.getPaddingRight();
            searchCityEdit.setLayoutParams(layoutParams);

            // Focus moves to the city box so typing goes there at once.
            searchCityEdit.requestFocus();
        }
        if (changeModeListener != null) {
            changeModeListener.onCityModeEntered();
        }
    }

    /**
     * Only one mode listener is kept; setting a new one replaces the old one.
     */
    public void setChangeModeListener(OnChangeModeListener listener) {
        changeModeListener = listener;
    }

    /**
     * Returns an empty string rather than null when the box has no text.
     */
    public String getSearchCityEditText() {
        final Editable text = searchCityEdit.getText();
        return text == null ? "" : text.toString();
    }

    public String getSearchAddressEditText() {
        final Editable text = searchAddressEdit.getText();
        return text == null ? "" : text.toString();
    }

    public void setSearchAddressEditText(String text) {
        searchAddressEdit.setText(text);

        // Moves the caret to the end of the new text.
        Editable editable = searchAddressEdit.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    public final void hideSoftInput() {
        if (searchAddressEdit != null) {
            // Looks up the input method service by name and hides the keyboard for the address
            // box's window.
            final InputMethodManager inputMgr = (InputMethodManager) SystemUtils.getSystemService(getContext(), "input_method");
            inputMgr.hideSoftInputFromWindow(searchAddressEdit.getWindowToken(), 0);
        }
    }

    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setOnEditorActionListener(listener);
        }
    }

    public final void requestSearchFocus() {
        if (searchAddressEdit != null) {
            searchAddressEdit.requestFocus();
        }
    }

    /**
     * Called after the header has already switched to city mode.
     */
    public void setCityClickListener(OnClickListener l) {
        cityClickListener = l;
    }

}
