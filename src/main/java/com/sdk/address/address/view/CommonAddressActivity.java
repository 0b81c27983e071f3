/*
 * Shows and edits the home and company addresses as two CommonAddressItemView rows. onCreate reads
 * the AddressParam and optional theme from the intent, finishes at once without a param, builds a
 * CommonAddressPresenter and wires both rows. showCommonAddresses, the ICommonAddressView
 * callback, resets both rows and fills the entries of type 3 into home and type 4 into company.
 * Tapping a collapsed row opens the address picker with request code 101 or 102, and a successful
 * result reloads cached addresses. The single toolbar menu item toggles a delete mode in which
 * each row's delete button passes a typed param to presenter.searchCommonAddresses.
 */
package com.sdk.address.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.rider.R;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.CommonAddressPresenter;
import com.sdk.address.address.presenter.ICommonAddressPresenter;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.ToastUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

/**
 * 地址设置页面
 */
public class CommonAddressActivity extends BaseActivity implements
        ICommonAddressView {
    /**
     * Page background, tinted by the theme when one was passed.
     */
    private ViewGroup contentLayout = null;
    private CommonAddressItemView homeItem = null;
    private CommonAddressItemView companyItem = null;
    private ICommonAddressPresenter presenter = null;

    private DidiAddressTheme theme = null;
    private AddressParam addressParam = null;
    /**
     * Last list given to showCommonAddresses; when restoring, loadContentView redraws from it
     * instead of issuing a new request.
     */
    private ArrayList<RpcCommonPoi> commonAddresses = null;

    /**
     * Bound to the "delete" menu item. It puts both rows in delete state and swaps the menu to a
     * "finish" item bound to deleteListener. Each listener installs the other, so the one item
     * toggles between modes. The cross-reference is read only at click time, after both fields are
     * set.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //显示完成菜单
            setSingleMenu(getString(R.string.poi_one_address_finish),
                    deleteListener);
            //设置编辑状态
            homeItem.setDeleteState(true);
            companyItem.setDeleteState(true);
        }
    };

    /**
     * Bound to the "finish" item: takes both rows out of delete state and restores the "delete"
     * item bound to editListener.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //显示删除菜单
            setSingleMenu(getString(R.string.poi_one_address_delete),
                    editListener);
            //取消删除状态
            homeItem.setDeleteState(false);
            companyItem.setDeleteState(false);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_common_address);

        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_setting));

        // Both extras may be absent; a missing theme just keeps the layout's default background.
        Intent intent = this.getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent
                    .getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme) intent
                    .getSerializableExtra("extraTheme");
        }
        PoiBaseLog.log("map-address", "CommonAddressActivity--onCreate--mAddressParam == null ==" + (addressParam == null));
        if(addressParam == null){
            // super.finish() bypasses this class's finish override, so no exit animation plays
            // here. The return keeps the rest of onCreate from using the null param.
            super.finish();
            return;
        }
        presenter = new CommonAddressPresenter(this, this, addressParam == null ? false : addressParam.isGlobalRequest);
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        homeItem = (CommonAddressItemView) findViewById(R.id.commonaddress_home);
        homeItem.setExpandable(false);
        homeItem.setDeleteState(false);
        // A tap is checked in order: collapse an expanded row, otherwise leave delete state,
        // otherwise open the picker for a home address.
        homeItem.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItem.isExpanded()) {
                    //展开状态，点击后收起
                    homeItem.collapse();
                } else {
                    if (homeItem.getDeleteState()) {
                        //删除状态，点击后取消
                        homeItem.exitDeleteState();
                    } else {
                        //收起状态，点击后跳转
                        AddressParam param = addressParam.clone();
                        param.addressType = 3;
                        // When the param has a negative city_id but the target address has a
                        // positive one, the target's city is used; city_id -1 with target city_id
                        // 5 gives 5.
                        if (param.city_id < 0 && param.targetAddress != null && param.targetAddress.city_id > 0) {
                            param.city_id = param.targetAddress.city_id;
                        }
                        // An AddressException here is only printed, so the tap has no visible
                        // effect.
                        try {
                            DidiAddressApiFactory.createApi(CommonAddressActivity.this).openAddress(CommonAddressActivity.this, param, 101);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Passes a param with addressType 3 and the home label string to the presenter; this click
        // itself changes no view.
        homeItem.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除操作
                AddressParam param = addressParam.clone();
                param.addressType = 3;
                presenter.searchCommonAddresses(param, getString(R.string.poi_one_address_home_param));
            }
        });


        companyItem = (CommonAddressItemView) findViewById(R.id.commonaddress_company);
        companyItem.setExpandable(false);
        companyItem.setDeleteState(false);
        // Same three-step tap logic as the home row, with addressType 4 and request code 102.
        companyItem.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyItem.isExpanded()) {
                    //展开状态，点击后收起
                    companyItem.collapse();
                } else {
                    if (companyItem.getDeleteState()) {
                        //删除状态，点击后取消
                        companyItem.exitDeleteState();
                    } else {
                        //收起状态，点击后跳转
                        AddressParam param = addressParam.clone();
                        if (param.city_id < 0 && param.targetAddress != null && param.targetAddress.city_id > 0) {
                            param.city_id = param.targetAddress.city_id;
                        }
                        // Set after the city fallback, unlike the home row; the fallback does not
                        // read addressType, so the order changes nothing.
                        param.addressType = 4;
                        try {
                            DidiAddressApiFactory.createApi(CommonAddressActivity.this).openAddress(CommonAddressActivity.this, param, 102);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        // Company counterpart of the home delete button, with addressType 4 and the company label
        // string.
        companyItem.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                AddressParam param = addressParam.clone();
                param.addressType = 4;
                presenter.searchCommonAddresses(param, getString(R.string.poi_one_address_company_param));
            }
        });
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // On a fresh start, or when the commonAddresses field is unset, addresses are requested.
        // Otherwise the list is redrawn from the commonAddresses field with no request.
        if (savedInstanceState == null || commonAddresses == null) {
            presenter.loadCommonAddresses(addressParam);
        } else {
            showCommonAddresses(commonAddresses);
        }
    }


    /**
     * The commonAddressCallback runs on every call, even when the list is empty.
     */
    @Override
    public final void showCommonAddresses(ArrayList<RpcCommonPoi> commonAddresses) {
        if(addressParam.commonAddressCallback != null){
            addressParam.commonAddressCallback.onCommonAddressChange();
        }
        // The menu is cleared first and comes back as "delete" only if the loop finds a home or
        // company entry; with nothing saved there is nothing to edit.
        setSingleMenu(null, null);
        this.commonAddresses = commonAddresses;
        // Both rows are first reset to non-expandable placeholder prompts that are not in delete
        // state. A row whose address is no longer in the list therefore shows the prompt again.
        RpcCommonPoi home = new RpcCommonPoi();
        home.name = getString(R.string.poi_one_address_home);
        home.displayName = getString(R.string.poi_one_address_set_home_left);
        homeItem.reset();
        homeItem.setCommonPoi(home, true);
        homeItem.setExpandable(false);
        homeItem.setDeleteState(false);
        RpcCommonPoi company = new RpcCommonPoi();
        company.name = getString(R.string.poi_one_address_company);
        company.displayName = getString(R.string.poi_one_address_set_company_left);
        companyItem.reset();
        companyItem.setCommonPoi(company, true);
        companyItem.setExpandable(false);
        companyItem.setDeleteState(false);

        PoiBaseLog.log("map-address", "CommonAddressActivity--updateCommonAddress--!CollectionUtil.isEmpty(commonAddresses) ==" + !CollectionUtil.isEmpty(commonAddresses));
        // Null entries and types other than 3 and 4 are skipped, and when two entries share a type
        // the later one wins. The entry's own name is replaced by the local label.
        if ((!CollectionUtil.isEmpty(commonAddresses))) {
            // 有常用地址
            for (RpcCommonPoi commonPoi : commonAddresses) {
                if ((commonPoi != null) && (commonPoi.type == 3)) {
                    commonPoi.name = getString(R.string.poi_one_address_home);
                    homeItem.setCommonPoi(commonPoi, false);
                    homeItem.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), editListener);
                } else if ((commonPoi != null) && (commonPoi.type == 4)) {
                    commonPoi.name = getString(R.string.poi_one_address_company);
                    companyItem.setCommonPoi(commonPoi, false);
                    companyItem.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), editListener);
                }
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    /**
     * Only a successful result that carries data triggers the refresh. Codes 101 and 102 share the
     * same handling, and other codes or a cancelled pick are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case 102:
                        case 101:
                            presenter.loadCachedAddresses(addressParam);
                            ToastUtil.showToast(this, getResources().getString(R.string.poi_one_address_edit_common_address_success));
                            break;
                    }
                    break;

            }
        }
    }
}
