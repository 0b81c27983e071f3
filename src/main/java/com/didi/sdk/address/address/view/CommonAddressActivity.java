/*
 * Screen for setting the home and company common addresses, serving as the view side of a
 * presenter pair. onCreate reads the AddressParam and theme from the intent, wires the two item
 * views, then loads addresses through the presenter, which answers through showCommonAddresses.
 * Tapping an item slides its delete area back, slides it out in delete state, or opens the address
 * picker with a cloned param whose addressType and request code mark home or company. A successful
 * picker result reloads the cached addresses, and the toolbar menu switches both items between
 * normal and delete state.
 */
package com.didi.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.address.AddressBaseActivity;
import com.sdk.address.address.AddressException;
import com.didi.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.DidiAddressTheme;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.presenter.CommonAddressPresenter;
import com.didi.sdk.address.address.presenter.ICommonAddressPresenter;
import com.didi.sdk.address.address.widget.CommonAddressItemView;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.rider.R;

import java.util.ArrayList;

/**
 * 设置常用地址页
 */
public class CommonAddressActivity extends AddressBaseActivity implements
        ICommonAddressView {
    private ViewGroup contentLayout = null;
    private CommonAddressItemView homeItem = null;
    private CommonAddressItemView companyItem = null;
    private ICommonAddressPresenter presenter = null;
    /**
     * Stays null when the intent lacks the extra; with a null addressParam, item taps that would
     * open the picker return early.
     */
    private DidiAddressTheme theme = null;
    private AddressParam addressParam = null;
    /**
     * The last list passed to showCommonAddresses, which loadContentView reuses instead of asking
     * the presenter again.
     */
    private ArrayList<CommonAddress> commonAddresses = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one_address_activity_common_address);
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_setting));

        // 界面参数.
        final Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme)intent.getSerializableExtra("extraTheme");

        }

        // Must exist before loadContentView runs at the end of onCreate and before any delete tap.
        presenter = new CommonAddressPresenter(this, this);

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        // 家.
        homeItem = (CommonAddressItemView) findViewById(R.id.commonaddress_home);
        homeItem.setExpandable(false);
        homeItem.setDeleteState(false);
        homeItem.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are handled in this order: a slid-out item slides back, an item in delete
                // state slides out to expose delete, and only an item in normal state opens the
                // picker.
                if (homeItem.isSlidOut()) {
                    homeItem.slideBack();
                    return;
                }

                if (homeItem.getDeleteState()) {
                    homeItem.slideOut();
                    return;
                }

                if (addressParam == null) {
                    return;
                }
                // Cloned so that setting addressType leaves the shared addressParam unchanged for
                // the other item and the presenter; type 3 with request code 101 marks the home
                // picker.
                AddressParam param = addressParam.clone();
                param.addressType = 3;
                try {
                    DidiAddressApiFactory
                            .create(CommonAddressActivity.this)
                            .openAddress(CommonAddressActivity.this, param, 101);
                } catch (AddressException e) {
                    e.printStackTrace();
                    showToastError(e.getMessage());
                }
            }
        });
        homeItem.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by the home param string, the same value showCommonAddresses
                // matches against address.name.
                presenter.deleteCommonAddress(addressParam, getString(R.string.poi_one_address_home_param));
            }
        });

        // 公司.
        companyItem = (CommonAddressItemView) findViewById(R.id.commonaddress_company);
        companyItem.setExpandable(false);
        companyItem.setDeleteState(false);
        companyItem.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyItem.isSlidOut()) {
                    companyItem.slideBack();
                    return;
                }

                if (companyItem.getDeleteState()) {
                    companyItem.slideOut();
                    return;
                }

                if (addressParam == null) {
                    return;
                }
                AddressParam param = addressParam.clone();
                // Type 4 with request code 102 marks the company picker, matching the codes
                // onActivityResult accepts.
                param.addressType = 4;
                try {
                    DidiAddressApiFactory
                            .create(CommonAddressActivity.this)
                            .openAddress(CommonAddressActivity.this, param, 102);
                } catch (AddressException e) {
                    e.printStackTrace();
                    showToastError(e.getMessage());
                }
            }
        });
        companyItem.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteCommonAddress(addressParam, getString(R.string.poi_one_address_company_param));
            }
        });

        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A recreated activity is a new instance whose commonAddresses is still null, so it
        // reloads as well.
        if (savedInstanceState == null || commonAddresses == null) {
            presenter.loadCommonAddresses(addressParam);
        } else {
            showCommonAddresses(commonAddresses);
        }
    }

    @Override
    public final void showCommonAddresses(ArrayList<CommonAddress> addresses) {
        // Clears the menu first; it comes back only if a saved home or company address is found
        // below.
        setSingleMenu(null, null);

        commonAddresses = addresses;
        // 家.
        CommonAddress homeAddress = new CommonAddress();
        homeAddress.name = getString(R.string.poi_one_address_home);
        homeAddress.displayName = getString(R.string.poi_one_address_set_home);
        homeItem.setCommonAddress(homeAddress);
        homeItem.setExpandable(false);
        homeItem.setDeleteState(false);
        // 公司.
        CommonAddress companyAddress = new CommonAddress();
        companyAddress.name = getString(R.string.poi_one_address_company);
        companyAddress.displayName = getString(R.string.poi_one_address_set_company);
        companyItem.setCommonAddress(companyAddress);
        companyItem.setExpandable(false);
        companyItem.setDeleteState(false);

        if (!CollectionUtil.isEmpty(addresses)) {
            for (CommonAddress address : addresses) {
                // Entries are matched by their param name string and renamed in place to the
                // display label, which changes the objects in the passed list and in
                // commonAddresses.
                if ((address != null)
                        && getString(R.string.poi_one_address_home_param).equals(address.name)) {
                    address.name = getString(R.string.poi_one_address_home);
                    homeItem.setCommonAddress(address);
                    homeItem.setExpandable(true);
                    // Any match turns on the delete menu, so the menu appears whenever at least
                    // one of the two addresses exists.
                    setSingleMenu(getString(R.string.poi_one_address_delete), editClickListener);
                } else if ((address != null)
                        && getString(R.string.poi_one_address_company_param).equals(address.name)) {
                    address.name = getString(R.string.poi_one_address_company);
                    companyItem.setCommonAddress(address);
                    companyItem.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), editClickListener);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation skips the animation for the activity shown next.
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the home (101) or company (102) picker triggers
        // a reload from the cache.
        if ((data != null)
                && (Activity.RESULT_OK == resultCode)
                && ((102 == requestCode) || (101 == requestCode))) {
            presenter.loadCachedCommonAddresses(addressParam);
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these listeners
     * already exist when showCommonAddresses hands them to setSingleMenu.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Enters edit mode: the menu becomes a finish action and both items switch to delete
            // state.
            setSingleMenu(getString(R.string.poi_one_address_finish), finishEditListener);
            homeItem.setDeleteState(true);
            companyItem.setDeleteState(true);
        }
    };

    private View.OnClickListener finishEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves edit mode, restoring the delete menu and the normal state of both items.
            setSingleMenu(getString(R.string.poi_one_address_delete), editClickListener);
            homeItem.setDeleteState(false);
            companyItem.setDeleteState(false);
        }
    };
}
