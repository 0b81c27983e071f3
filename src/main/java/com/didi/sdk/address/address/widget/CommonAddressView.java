/*
 * Shows the user's home and company addresses side by side as two tappable slots. setHome and
 * setCompany store each address and put its displayName into the slot, or put back the text the
 * inflated layout started with when given null. hasHomeAddress and hasCompanyAddress depend only
 * on whether the stored address is null. Both addresses are saved and restored through SavedState,
 * which calls the same setters to rebuild the displayed text.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.zenvinia.rider.R;

/**
 * 常用地址(家和公司)
 */
public class CommonAddressView extends LinearLayout {

    /**
     * 家的容器布局
     */
    private ViewGroup homeLayout = null;

    /**
     * 家的内容
     */
    private TextView homeContentText = null;

    /**
     * 公司的容器布局
     */
    private ViewGroup companyLayout = null;

    /**
     * 公司的内容
     */
    private TextView companyContentText = null;

    /**
     * 家的地址
     */
    private CommonAddress homeAddress = null;

    /**
     * 公司的地址
     */
    private CommonAddress companyAddress = null;

    private TextView homeTitleText = null;

    private TextView companyTitleText = null;

    /**
     * 布局中家和公司的默认内容
     */
    private CharSequence homeDefaultText = null;

    private CharSequence companyDefaultText = null;

    public CommonAddressView(Context context) {
        this(context, null);
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as parent attaches the layout's children straight to this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view, this);
        setOrientation(LinearLayout.HORIZONTAL);

        // Every lookup may return null, so each later use of these views is checked for null
        // first.
        homeLayout = (ViewGroup) findViewById(R.id.layout_home);
        homeContentText = (TextView) findViewById(R.id.text_home_content);
        homeTitleText = (TextView) findViewById(R.id.text_home_title);
        if (homeContentText != null) {
            // This captures the layout's own placeholder text before any address is set.
            // setHome(null) falls back to it.
            homeDefaultText = homeContentText.getText();
        }

        companyLayout = (ViewGroup) findViewById(R.id.layout_company);
        companyContentText = (TextView) findViewById(R.id.text_company_content);
        companyTitleText = (TextView)findViewById(R.id.text_company_title);
        if (companyContentText != null) {
            // Same capture for the company slot. It has to happen in the constructor, while the
            // text is still the inflated default.
            companyDefaultText = companyContentText.getText();
        }
    }

    /**
     * 设置家的地址
     * @param address 家的地址
     */
    public void setHome(CommonAddress address) {
        // The address is stored even when null.
        this.homeAddress = address;
        
        // Passing null brings back the inflated default text.
        if (homeContentText != null) {
            homeContentText.setText(this.homeAddress != null ? this.homeAddress.displayName : homeDefaultText);
        }
    }

    /**
     * 设置公司的地址
     * @param address 公司的地址
     */
    public void setCompany(CommonAddress address) {
        // Same rule as setHome. A null address is stored and the default company text is shown.
        this.companyAddress = address;
        
        if (this.companyContentText != null) {
            this.companyContentText.setText(this.companyAddress != null ? this.companyAddress.displayName : companyDefaultText);
        }
    }

    /**
     * 判断家的地址状态
     * @return true-填写了家的地址，false-未填写家的地址
     */
    public final boolean hasHomeAddress() {
        // An address that is set but has an empty displayName still counts as present here.
        return this.homeAddress != null;
    }

    public CommonAddress getHomeAddress() {
        return this.homeAddress;
    }

    /**
     * 判断公司的地址状态
     * @return true-填写了公司的地址，false-未填写公司的地址
     */
    public final boolean hasCompanyAddress() {
        return this.companyAddress != null;
    }

    public CommonAddress getCompanyAddress() {
        return this.companyAddress;
    }
    
    /**
     * 设置点击家的回调事件
     * @param clickListener
     */
    public void setHomeClickListener(OnClickListener clickListener) {
        if (homeLayout != null) {
            // The listener goes on the whole slot container, not just on the text, so the full
            // area responds to taps.
            homeLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置点击公司的回调事件
     * @param clickListener
     */
    public void setCompanyClickListener(OnClickListener clickListener) {
        if (companyLayout != null) {
            companyLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Stores both addresses through Serializable, in a fixed order: home first, then company. The
     * Parcel constructor must read them back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /* package */ CommonAddress homeAddress = null;
        /* package */ CommonAddress companyAddress = null;

        /**
         * Constructor called from {@link android.view.View#onSaveInstanceState()}
         */
        /* package */ SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            homeAddress = (CommonAddress)in.readSerializable();
            companyAddress = (CommonAddress)in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(homeAddress);
            out.writeSerializable(companyAddress);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the two addresses are saved. The text is derived from them, and the defaults come
        // from the layout again when the view is recreated.
        savedState.homeAddress = homeAddress;
        savedState.companyAddress = companyAddress;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof SavedState) {
            SavedState ss = (SavedState) parcelable;
            super.onRestoreInstanceState(ss.getSuperState());

            // Going through the setters shows the restored displayName, or the default text for a
            // null address, in one step.
            setHome(ss.homeAddress);
            setCompany(ss.companyAddress);
        } else super.onRestoreInstanceState(parcelable);
    }
}
