/*
 * Builds a search header that switches between a city mode and an address mode. In city mode the
 * city label and icon are hidden and a city search field is shown and focused; in address mode the
 * label comes back according to the stored visibility flag and the address field is shown. Tapping
 * the city label enters city mode, focusing the address field enters address mode, and each switch
 * is reported to the OnChangeModeListener. Host code attaches watchers, editor actions and clicks
 * through the setters, and applyAddressType restyles the tag and both cursors for a start or end
 * point.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.common.safe.SafetyEditTextSDK;
import com.zenvinia.rider.R;
import com.sdk.poibase.AddressParam;

import java.lang.reflect.Field;

/**
 * 地址header
 */
public class AddressHeaderView extends LinearLayout {

    /**
     * 更换模式
     */
    public interface OnChangeModeListener {
        void onCityMode();

        void onAddressMode();
    }

    private ViewGroup searchCityLayout = null;

    private TextView selectCityText = null;

    private ImageView selectCityImage = null;

    private ImageView addressTagView = null;

    private EditText searchCityEdit = null;

    private ViewGroup addressSearchLayout = null;

    private EditTextErasable searchAddressEdit = null;

    private TextView clearText = null;

    private OnChangeModeListener changeModeListener = null;

    private View.OnClickListener cityClickListener = null;
    /**
     * Remembered so that showAddressMode can restore the city label's last requested visibility
     * after showCityMode has hidden it; defaults to shown.
     */
    private boolean selectCityVisible = true;

    public AddressHeaderView(Context context) {
        this(context, null);
    }

    public AddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, so each findViewById below looks among that
        // layout's children; selectCityText and searchAddressEdit are used at once, so those ids
        // must be present.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_address_header, this);
        this.searchCityLayout = (ViewGroup) this.findViewById(R.id.layout_search_city);
        this.selectCityText = (TextView) this.findViewById(R.id.text_select_city);
        // selectCityClickListener is an instance field initializer declared further down, but Java
        // runs field initializers before the constructor body, so it is already set here; the same
        // holds for searchFocusListener below.
        this.selectCityText.setOnClickListener(selectCityClickListener);
        this.selectCityImage = (ImageView) this.findViewById(R.id.image_select_city);
        this.searchCityEdit = (EditText) this.findViewById(R.id.edit_search_city);
        addressTagView = (ImageView) findViewById(R.id.poi_one_address_item_image_view);
        this.searchAddressEdit = (EditTextErasable) this.findViewById(R.id.edit_search_address);
        this.searchAddressEdit.setOnFocusChangeListener(searchFocusListener);
        SafetyEditTextSDK.bindEditText(searchAddressEdit);
        this.clearText = (TextView) this.findViewById(R.id.text_clear);
    }

    /**
     * 显示输入法
     */
    public final void showSearchAddressInput(boolean show) {
        // Passing false does nothing; hiding the keyboard is done by hideSearchAddressKeyboard.
        if (show) {
            this.searchAddressEdit.setFocusable(true);
            this.searchAddressEdit.setFocusableInTouchMode(true);
            this.searchAddressEdit.requestFocus();
            // The keyboard request is posted to run 100 ms later, so it happens after requestFocus
            // on a later pass of the UI thread's message queue rather than inside this call.
            postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) SystemUtils.a
                            (getContext(), android.content.Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchAddressEdit, 0);
                }
            }, 100);
        }
    }

    /**
     * 设置搜索地址输入框的提示文案
     *
     * @param content 提示文案
     */
    public void setSearchAddressEditHint(String content) {
        if (this.searchAddressEdit != null) {
            this.searchAddressEdit.setHint(content);
        }
    }

    /**
     * 设置城市名称
     *
     * @param cityName 城市名称
     */
    public void setCity(String cityName) {
        if (this.selectCityText != null) {
            this.selectCityText.setText(cityName);
        }
    }

    /**
     * 设置是否可以点击切换城市
     *
     * @param enable 是否可以切换城市
     */
    public void setSelectCityEnable(boolean enable) {
        // Disabling the label also stops its click listener from firing, so city mode can no
        // longer be entered by tapping; visibility is not changed here.
        if (this.selectCityText != null) {
            this.selectCityText.setEnabled(enable);
        }
        if (this.selectCityImage != null) {
            this.selectCityImage.setEnabled(enable);
        }
    }

    /**
     * 添加搜索城市edit的TextWatch
     *
     * @param textWatcher TextWatcher
     */
    public final void addCitySearchTextWatcher(TextWatcher textWatcher) {
        if (this.searchCityEdit != null) {
            this.searchCityEdit.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 添加搜索地址Edit的TextWatch
     *
     * @param textWatcher TextWatcher
     */
    public final void addSearchAddressTextWatcher(TextWatcher textWatcher) {
        if (this.searchAddressEdit != null) {
            this.searchAddressEdit.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 设置清除按钮监听
     *
     * @param clickListener 点击事件
     */
    public void setCancelClickListener(View.OnClickListener clickListener) {
        if (this.clearText != null) {
            this.clearText.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置搜索地址编辑清除回调
     *
     * @param clearListener the callback that will run
     */
    public void setSearchAddressEditClearListener(EditTextErasable.ClearListener clearListener) {
        if (this.searchAddressEdit != null) {
            this.searchAddressEdit.setClearListener(clearListener);
        }
    }

    /**
     * 设置模式切换监听
     *
     * @param changeModeListener OnChangeModeListener
     */
    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    /**
     * 搜索城市数据
     *
     * @return 搜索结果
     */
    public String getSearchCityEditText() {
        // Returns an empty string instead of null when the field holds no Editable.
        Editable result = this.searchCityEdit.getText();
        return result == null ? "" : result.toString();
    }

    /**
     * 搜索地址
     *
     * @return 搜索结果
     */
    public String getSearchAddressEditText() {
        Editable result = this.searchAddressEdit.getText();
        return result == null ? "" : result.toString();
    }

    /**
     * 设置搜索地址
     *
     * @param content 搜索结果
     */
    public void setSearchAddressEditText(String content) {
        // After setting the text the cursor is moved to its end, e.g. setting "Airport" leaves the
        // cursor at index 7, so further typing appends.
        this.searchAddressEdit.setText(content);
        Editable editable = this.searchAddressEdit.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * 隐藏搜索地址的键盘
     */
    public final void hideSearchAddressKeyboard() {
        InputMethodManager imm;
        if (this.searchAddressEdit != null) {
            imm = (InputMethodManager) SystemUtils.a(
                    getContext(), android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.searchAddressEdit.getWindowToken(), 0);
        }
    }

    /**
     * 设置EditText#setOnEditorActionListener
     *
     * @param listener The listener that will run
     */
    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener) {
        if (this.searchAddressEdit != null) {
            this.searchAddressEdit.setOnEditorActionListener(listener);
        }
    }

    /**
     * 获取焦点
     */
    public final void requestSearchAddressFocus() {
        if (searchAddressEdit != null) {
            searchAddressEdit.requestFocus();
        }
    }

    /**
     * 设置城市名称的监听事件
     *
     * @param cityClickListener 点击事件
     */
    public void setCityClickListener(View.OnClickListener cityClickListener) {
        // Only stored here; selectCityClickListener calls it after the header has already switched
        // to city mode.
        this.cityClickListener = cityClickListener;
    }

    /**
     * 清除文本
     */
    public final void clearSearchAddressText() {
        if (this.searchAddressEdit != null) {
            // Setting empty text runs the field's own onTextChanged, which hides its clear icon,
            // and also every watcher added through addSearchAddressTextWatcher.
            this.searchAddressEdit.setText("");
        }
    }

    /**
     * 选中地址EditText全部文本，并请求焦点
     */
    public final void selectSearchAddressText() {
        // Does nothing when the field is empty. Requesting focus also fires searchFocusListener,
        // which switches the header to address mode before the text is selected.
        if (this.searchAddressEdit != null
                && !TextUtils.isEmpty(this.searchAddressEdit.getText())) {
            this.searchAddressEdit.requestFocus();
            Selection.selectAll(this.searchAddressEdit.getText());
        }
    }

    /**
     * Switches to city mode before forwarding to the host's listener, so the host sees the city
     * field already visible and focused.
     */
    private OnClickListener selectCityClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showCityMode();
            if (cityClickListener != null) {
                cityClickListener.onClick(v);
            }
        }
    };

    /**
     * Only gaining focus switches modes; losing focus leaves the header as it is.
     */
    private OnFocusChangeListener searchFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showAddressMode();
            }
        }
    };

    /**
     * 显示地址模式
     */
    public final void showAddressMode() {
        // Reapplies the stored flag instead of forcing VISIBLE, because showCityMode hides the
        // label and icon whatever the flag says.
        setSelectCityVisible(selectCityVisible);
        if (this.searchCityEdit != null) {
            this.searchCityEdit.setVisibility(GONE);
        }
        if (this.searchAddressEdit != null) {
            this.searchAddressEdit.setVisibility(VISIBLE);
        }
        if (changeModeListener != null) {
            changeModeListener.onAddressMode();
        }
    }

    /**
     * The flag is updated as well as the views, so a later showAddressMode keeps this choice.
     */
    public final void setSelectCityVisible(boolean visible) {
        selectCityVisible = visible;
        if (selectCityText != null) {
            selectCityText.setVisibility(visible ? VISIBLE : GONE);
        }
        if (selectCityImage != null) {
            selectCityImage.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 显示城市模式
     */
    public final void showCityMode() {
        // The label and icon are hidden without touching selectCityVisible, so address mode can
        // put them back as they were.
        if (this.selectCityImage != null) {
            this.selectCityImage.setVisibility(GONE);
        }
        if (this.selectCityText != null) {
            this.selectCityText.setVisibility(GONE);
        }
        if (this.searchCityEdit != null) {
            this.searchCityEdit.setVisibility(VISIBLE);
            // Moving focus to the city field takes it from the address field; that does not
            // trigger address mode, since searchFocusListener acts only when focus is gained.
            this.searchCityEdit.requestFocus();
        }
        if (this.changeModeListener != null) {
            this.changeModeListener.onCityMode();
        }
    }

    // 地址类型 1：起点，2：终点
    public final void applyAddressType(AddressParam addressParam) {
        // A null param, or any type other than 1 or 2, leaves the tag and both cursors as they
        // are.
        if (addressParam != null) {
            if (addressParam.addressType == 1) {
                addressTagView.setBackgroundResource(R.drawable.poi_one_address_start_tag);
                setCursorDrawableRes(searchCityEdit, R.drawable.poi_one_address_start_editcursor);
                setCursorDrawableRes(searchAddressEdit, R.drawable.poi_one_address_start_editcursor);
            } else if (addressParam.addressType == 2) {
                addressTagView.setBackgroundResource(R.drawable.poi_one_address_end_tag);
                setCursorDrawableRes(searchCityEdit, R.drawable.poi_one_address_end_editcursor);
                setCursorDrawableRes(searchAddressEdit, R.drawable.poi_one_address_end_editcursor);
            }
        }
    }

    // 通过反射设置光标样式
    private static void setCursorDrawableRes(EditText editText, @DrawableRes int resId) {
        try {
            // Writes TextView's private cursor resource field through reflection; if the field is
            // missing or cannot be set, the exception is swallowed and the cursor keeps its
            // current drawable.
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            cursorDrawableRes.set(editText, resId);
        } catch (Exception ignored) {
        }
    }
}
