/*
 * Shows the home and company shortcut entries side by side. Each entry shows either the saved
 * address's display name, or a prompt to set one together with an edit icon. setHome and
 * setCompany store the address and refresh that entry's text and icon together, and the getters
 * return exactly what was last stored. The two addresses survive a view state save and restore
 * through SavedState, which serializes them after the parent state and feeds them back through the
 * same setters.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * 展示常用地址信息
 */
public class CommonAddressView extends LinearLayout {

    private ViewGroup homeLayout = null;
    private TextView homeContentText = null;
    private ViewGroup companyLayout = null;
    private TextView companyContentText = null;
    /**
     * Last values passed to setHome and setCompany; null means not set. These are the values
     * onSaveInstanceState writes out.
     */
    private RpcCommonPoi homeAddress = null;
    private RpcCommonPoi companyAddress = null;
    /**
     * 家
     */
    private TextView homeTitleText = null;
    /**
     * 公司
     */
    private TextView companyTitleText = null;

    /**
     * 编辑家图标
     */
    private ImageView homeEditIcon = null;
    /**
     * 编辑公司图标
     */
    private ImageView companyEditIcon = null;

    public CommonAddressView(Context context) {
        this(context, null);
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view, this);
        // Set in code after the super constructor has read the attributes, so it overrides any
        // orientation given in XML.
        this.setOrientation(HORIZONTAL);
        this.homeLayout = (ViewGroup) this.findViewById(R.id.layout_home);
        this.homeContentText = (TextView) this.findViewById(R.id.text_home_content);
        this.homeTitleText = (TextView) this.findViewById(R.id.text_home_title);
        this.companyLayout = (ViewGroup) this.findViewById(R.id.layout_company);
        this.companyContentText = (TextView) this.findViewById(R.id.text_company_content);
        this.companyTitleText = (TextView) this.findViewById(R.id.text_company_title);
        homeEditIcon = findViewById(R.id.poi_one_address_home_edit);
        companyEditIcon = findViewById(R.id.poi_one_address_company_edit);

    }

    /**
     * 设置家的地址
     *
     * @param homeAddress 家的地址
     */
    public void setHome(RpcCommonPoi homeAddress) {
        // The address is stored even when the text view is missing, so getHomeAddress and saved
        // state still see it.
        this.homeAddress = homeAddress;
        if (this.homeContentText != null) {
            // A non-null address shows its displayName and hides the edit icon; null shows the
            // poi_one_address_set_home prompt with the icon visible.
            if (homeAddress != null) {
                this.homeContentText.setText(homeAddress.displayName);
                homeEditIcon.setVisibility(GONE);
            } else {
                this.homeContentText.setText(R.string.poi_one_address_set_home);
                homeEditIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置公司的地址
     *
     * @param companyAddress 公司的地址
     */
    public void setCompany(RpcCommonPoi companyAddress) {
        // Same rules as setHome: the value is always stored, and null switches the entry to the
        // set-company prompt with its edit icon shown.
        this.companyAddress = companyAddress;
        if (this.companyContentText != null) {
            if (companyAddress != null) {
                this.companyContentText.setText(companyAddress.displayName);
                companyEditIcon.setVisibility(GONE);
            } else {
                this.companyContentText.setText(R.string.poi_one_address_set_company);
                companyEditIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 获取家的地址
     *
     * @return 家的地址
     */
    public RpcCommonPoi getHomeAddress() {
        return this.homeAddress;
    }

    /**
     * 获取公司的地址
     *
     * @return 公司的地址
     */
    public RpcCommonPoi getCompanyAddress() {
        return this.companyAddress;
    }

    /**
     * 设置家点击事件
     *
     * @param clickListener 点击事件
     */
    public void setHomeClickListener(View.OnClickListener clickListener) {
        if (this.homeLayout != null) {
            this.homeLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置公司点击事件
     *
     * @param clickListener 点击事件
     */
    public void setCompanyClickListener(OnClickListener clickListener) {
        if (this.companyLayout != null) {
            this.companyLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the parent's state so the base class can still restore its own part; Android saves
        // view state only for views that have an id.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.homeAddress = this.homeAddress;
        savedState.companyAddress = this.companyAddress;
        return savedState;

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not build goes straight to the parent. Otherwise the parent gets
        // its unwrapped state, and the addresses go through setHome and setCompany so the text and
        // icons match them.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setHome(savedState.homeAddress);
            setCompany(savedState.companyAddress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public static class SavedState extends BaseSavedState {
        RpcCommonPoi homeAddress = null;
        RpcCommonPoi companyAddress = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes, home then company; changing the order
            // on only one side would swap the two addresses.
            this.homeAddress = (RpcCommonPoi) in.readSerializable();
            this.companyAddress = (RpcCommonPoi) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeSerializable needs RpcCommonPoi to be Serializable; a null address is written
            // as null and read back as null.
            dest.writeSerializable(this.homeAddress);
            dest.writeSerializable(this.companyAddress);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
