/*
 * Screen where the user picks an address, shown as a recommendation list, suggestion or search
 * results, plus saved home and company shortcuts and a city picker. It reads an AddressParam and
 * an optional theme from the launching Intent. Text typed in the header drives calls on an
 * AddressPresenter. The presenter calls back through the IAddressView methods, which switch
 * between the list, the progress layout, the empty/error view and the city list. A selection is
 * returned to the caller as an AddressResult under "ExtraAddressResult" with RESULT_OK, after
 * which the screen finishes. Home or company addresses that are not yet set are picked in a nested
 * instance of this screen, opened with request codes 10 and 11.
 */
package com.didi.sdk.address.address.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.address.AddressBaseActivity;
import com.sdk.address.address.AddressException;
import com.didi.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.DidiAddressTheme;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.AddressResult;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.presenter.AddressPresenter;
import com.didi.sdk.address.address.presenter.IAddressPresenter;
import com.didi.sdk.address.address.track.AddressTrack;
import com.didi.sdk.address.address.widget.AddressHeaderView;
import com.didi.sdk.address.address.widget.CommonAddressView;
import com.didi.sdk.address.address.widget.EditTextErasable;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.view.CityFragment;
import com.didi.sdk.address.util.CityUtil;
import com.didi.sdk.address.util.LogUtils;
import com.didi.sdk.address.widget.EmptyView;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.log.Logger;
import com.zenvinia.rider.R;

import java.util.ArrayList;

/**
 * 选择地址
 */
public class AddressActivity extends AddressBaseActivity implements IAddressView {

    private AddressHeaderView headerView = null; //头部View {@link AddressHeaderView}
    private ViewGroup contentLayout = null; //列表布局
    private ListView listView = null; // 列表组件 {@link ListView}
    private AddressAdapter adapter = null; // 列表Adapter {@link AddressAdapter}
    private ViewGroup commonAddressLayout = null; // 常用地址 {@link CommonAddressView}
    private CommonAddressView commonAddressView = null; // 常用地址
    private ViewGroup progressLayout = null; // 进度条布局
    private EmptyView emptyView = null; // 搜索地点为空View
    private ViewGroup cityListLayout = null; // 城市列表布局
    private CityFragment cityFragment = null; //城市列表Fragment {@link CityFragment}
    private DidiAddressTheme theme = null; // 主题
    private AddressParam addressParam = null; // 参数
    /**
     * Last recommendation list and common addresses that were shown. They are kept so that
     * searchAddress(false, ...) can show them again without querying the presenter.
     */
    private ArrayList<Address> addressList = null; //地址列表
    private CommonAddress homeAddress = null; //常用地址家
    private CommonAddress companyAddress = null; //常用地址公司
    private IAddressPresenter presenter = null; // 地址Presenter {@link IAddressPresenter}
    private LoginListeners.LoginListener loginListener = null; // 登录监听

    /**
     * While true, hideCityList does nothing, so the views that hide other panels leave the city
     * list showing. It is set when the header enters city mode and cleared when it returns to
     * search mode.
     */
    private boolean keepCityList = false; // 控制城市列表是否常驻

    /**
     * Handles taps on list rows. The row position and sub-position are reported as strings before
     * the selection is acted on.
     */
    private AddressAdapter.OnItemSelectedListener itemSelectedListener = new AddressAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(Address addresses, int position, int subsetPosition) {
            LogUtils.log("TAG_ADDRESS", "address:%s, position:%d, subPosition:%d", addresses, position, subsetPosition);
            AddressTrack.trackRecommendItemClick(addressParam, addresses, headerView.getSearchAddressEditText(), String.valueOf(position), String.valueOf(subsetPosition));
            // Types 3 and 4 are the home and company types this screen opens itself with, so the
            // pick is saved as a common address instead of being returned as a result of type 1.
            if (addressParam.addressType == 3 || addressParam.addressType == 4) {
                presenter.saveCommonAddress(addressParam, addresses);
            } else {
                updateAddressItem(1, addresses);
            }
        }
    };

    private TextWatcher addressQueryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit starts a fresh query. Clearing the box therefore reloads recommendations,
            // and any other text requests suggestions.
            String address = s == null ? "" : s.toString();
            searchAddress(true, address, false);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search key runs the query with isEnter set to true. Returning false
            // lets the editor's default handling still run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (headerView != null) {
                    searchAddress(true, headerView.getSearchAddressEditText(), true);
                    headerView.hideSoftInput();

                }
            }
            return false;
        }
    };

    private TextWatcher cityQueryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering is skipped until the city fragment has been added by showCityList; the
            // tracking event is sent either way.
            String query = s.toString();

            AddressTrack.trackCityQueryInput(addressParam, headerView.getSearchAddressEditText(), query);
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterCities(query);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_address_activity_address);
        setToolbarVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            // If current and target are the same object, setTargetCity would also overwrite the
            // current position's city and coordinates. Cloning separates them.
            if (addressParam != null && addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
                addressParam.targetAddress = addressParam.currentAddress.clone();
            }
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }
        // Without a param nothing can be loaded. super.finish is called directly, so the
        // overridden finish and its exit animation are skipped.
        if (addressParam == null) {
            super.finish();
            Logger.withTag("mAddressParam is null , finish the activity and return");
            return;
        }
        presenter = new AddressPresenter(this, this);

        headerView = ((AddressHeaderView) findViewById(R.id.header_view_title));
        headerView.setSearchAddressEditText(addressParam.queryMessage);
        headerView.setSearchAddressEditHint(addressParam.getAddressTypeDescribe(this));
        headerView.setSearchAddressEditClearListener(new EditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                AddressTrack.trackClearQuery(addressParam);
            }
        });
        // The header shows the target city with its suffix trimmed. If there is no target, the
        // header's own default is kept.
        if (addressParam.targetAddress != null) {
            headerView.setCity(CityUtil.trimCitySuffix(this, addressParam.targetAddress.cityName));
        }
        headerView.setSelectCityEnable(addressParam.canSelectCity);
        headerView.addSearchAddressWatcher(addressQueryWatcher);
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.addSearchCityWatcher(cityQueryWatcher);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTrack.trackCancel(addressParam, headerView.getSearchAddressEditText());
                finish();
            }
        });
        // City mode pins the city list open through keepCityList. Search mode unpins it first so
        // that hideCityList can actually hide it.
        headerView.setChangeModeListener(new AddressHeaderView.OnChangeModeListener() {
            @Override
            public void onSearchModeEntered() {
                keepCityList = false;

                hideCityList();
            }

            @Override
            public void onCityModeEntered() {
                keepCityList = true;

                showCityList();
            }
        });
        headerView.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换城市埋点
                AddressTrack.trackSwitchCity(addressParam, headerView.getSearchAddressEditText());
            }
        });

        // 找到ContentView
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }
        // 找到列表
        listView = (ListView) findViewById(R.id.list_content);
        ViewGroup addressHeaderView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.one_address_address_list_header_view, listView, false);
        //CommonAddressView 初始化
        commonAddressLayout = (ViewGroup) addressHeaderView.findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressView) addressHeaderView.findViewById(R.id.common_address_header);
        commonAddressView.setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home and company need credentials. With no token in the param and no login
                // session, the user is sent to log in and this tap does nothing further.
                if (TextUtils.isEmpty(addressParam.token) && !LoginFacade.isLogin()) {
                    loginAndRefresh();
                    return;
                }

                // A saved home address is returned straight away with result type 2. Otherwise a
                // nested picker is opened with type 3 and request code 10 so the user can set one.
                if (commonAddressView.hasHomeAddress()) {
                    CommonAddress home = commonAddressView.getHomeAddress();
                    if (home != null) {
                        AddressTrack.trackHmAddressClick(addressParam, home.displayName);
                    }
                    updateAddressItem(2, new Address(home));
                } else {
                    // The param is cloned so that changing addressType to 3 for the nested picker
                    // leaves this screen's own type unchanged.
                    AddressParam param = addressParam.clone();
                    param.addressType = 3;
                    try {
                        DidiAddressApiFactory.create(AddressActivity.this).openAddress(AddressActivity.this, param, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                        showToastError(e.getMessage());
                    }
                }
            }
        });
        commonAddressView.setCompanyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressParam.token) && !LoginFacade.isLogin()) {
                    loginAndRefresh();
                    return;
                }

                if (commonAddressView.hasCompanyAddress()) {
                    CommonAddress company = commonAddressView.getCompanyAddress();
                    if (company != null) {
                        AddressTrack.trackWkAddressClick(addressParam, company.displayName);
                    }
                    // A saved company address returns result type 3. Otherwise request code 11 and
                    // type 4 open the picker for setting it, mirroring the home branch.
                    updateAddressItem(3, new Address(commonAddressView.getCompanyAddress()));
                } else {
                    AddressParam param = addressParam.clone();
                    param.addressType = 4;
                    try {
                        DidiAddressApiFactory.create(AddressActivity.this).openAddress(AddressActivity.this, param, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                        showToastError(e.getMessage());
                    }
                }

            }
        });
        // The home/company header starts hidden. setSelectCityEnabled must later be called with
        // true, and hideHomeCompany must be false, for it to appear.
        setSelectCityEnabled(false);
        // The common-address view sits in the list header, so it scrolls with the rows and is
        // hidden together with the list.
        listView.addHeaderView(addressHeaderView);
        adapter = new AddressAdapter();
        adapter.setOnItemSelectedListener(itemSelectedListener);
        listView.setAdapter(adapter);

        progressLayout = (ViewGroup) findViewById(R.id.layout_progress);
        emptyView = (EmptyView) findViewById(R.id.empty_view_error);
        // The retry button repeats the query for whatever text is currently in the address box.
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAddress(true, headerView.getSearchAddressEditText(), false);

            }
        });

        emptyView.setSelectAddressListener(new EmptyView.OnSelectAddressListener() {
            @Override
            public void onAddressSelected(Address address) {
                // An address picked from the empty view's suggestion or search items is returned
                // with result type 1, like a list row.
                updateAddressItem(1, address);
            }
        });

        cityListLayout = (ViewGroup) findViewById(R.id.layout_city_list);
        cityFragment = new CityFragment();
        // The fragment's initial source and city settings suit origin and destination picking.
        // showCityList resets them each time it is shown.
        cityFragment.setSourceType(addressParam.productid);
        cityFragment.setAllowNearby(addressParam.showAllCity);
        cityFragment.setAllowOther(false);
        if (addressParam.currentAddress != null) {
            cityFragment.setCurrentCity(addressParam.currentAddress.getCity());
        }
        cityFragment.setOnCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(City city) {
                AddressTrack.trackCityItemClick(addressParam, city, headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
                LogUtils.log("TAG_ADDRESS", "city:%s, search address:%s, search city:%s",
                        city, headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
                // A null city changes nothing, but search focus is still given back to the address
                // box.
                if (city != null) {
                    setTargetCity(city);
                    searchAddress(true, headerView.getSearchAddressEditText(), false);
                }

                headerView.requestSearchFocus();
            }
        });

        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start (null bundle) queries the presenter. A recreated activity instead shows
        // the cached fields again. The initial query is then cleared so that the param passed on
        // later no longer carries it.
        searchAddress(savedInstanceState == null, addressParam.queryMessage, false);
        addressParam.queryMessage = null;
    }

    private void searchAddress(boolean cache, String address, boolean isEnter) {
        // Example: "  mall " is trimmed to "mall" and requests suggestions, while "   " trims to
        // empty and loads the default lists.
        if (cache) {
            if (address != null) {
                address = address.trim();
            }
            if (TextUtils.isEmpty(address)) {
                // isGetPoi selects the presenter's searchAddress instead of the recommendation
                // list. In both branches common addresses are loaded alongside.
                if (addressParam.isGetPoi()) {
                    presenter.searchAddress(addressParam);
                    presenter.loadCommonAddress(addressParam);
                } else {
                    presenter.loadRecommendAddress(addressParam);
                    presenter.loadCommonAddress(addressParam);
                }
            } else {
                presenter.searchSuggestion(addressParam, address, isEnter);
            }
        } else {
            // The restore path, taken only from loadContentView with a saved state, which shows
            // the cached list and common addresses again.
            showAddressList(addressList);
            showCommonAddress(homeAddress);
            updateCommonAddress(companyAddress);
        }
    }


    @Override
    public final void showAddressList(ArrayList<Address> addresses) {
        addressList = addresses;

        showContentView();
        // A new adapter is created and attached for every list, replacing the one built in
        // onCreate.
        adapter = new AddressAdapter();
        adapter.setOnItemSelectedListener(itemSelectedListener);
        listView.setAdapter(adapter);
        adapter.setAddresses(addresses);

        // For origin or destination pickers in cross-city mode, clearing isCrossCity means the
        // header is switched to city-search mode only once, on the first list shown.
        if (addressParam != null && (addressParam.addressType == 1 || addressParam.addressType == 2)
                && (addressParam.isCrossCity && addressParam.canSelectCity)) {
            addressParam.isCrossCity = false;
            headerView.showSearchCityMode();
        }
    }

    @Override
    public void showContentView() {
        // When keepCityList is true, hideCityList is a no-op here, so the city list stays on top
        // of the list.
        progressLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        hideCityList();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setSelectCityEnabled(boolean enable) {
        // Despite its name, this method toggles the home/company header. hideHomeCompany forces it
        // hidden even when the argument is true.
        if (addressParam != null) {
            enable = enable && !addressParam.hideHomeCompany;
        }
        commonAddressLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showCommonAddress(CommonAddress home) {
        // The address is stored so that the restore path in searchAddress can show it again.
        homeAddress = home;

        if (commonAddressView != null) {
            commonAddressView.setHome(home);
        }
    }

    @Override
    public final void updateCommonAddress(CommonAddress company) {
        companyAddress = company;

        if (commonAddressView != null) {
            commonAddressView.setCompany(company);
        }
    }

    public final void showCityList() {
        cityListLayout.setVisibility(View.VISIBLE);
        // Home and company pickers allow any city, with source -1, "other" allowed and no preset
        // list. Origin and destination pickers use the product's source and, when present, the
        // param's own city list.
        if (addressParam != null && (addressParam.addressType == 3 || addressParam.addressType == 4)) {
            cityFragment.setSourceType(-1);
            cityFragment.setAllowOther(true);
            cityFragment.setCities((ArrayList) null);
        } else {
            cityFragment.setSourceType(addressParam.productid);
            cityFragment.setAllowOther(false);
            // An empty list from the param leaves whatever cities the fragment already holds.
            if (!CollectionUtil.isEmpty(addressParam.getCities())) {
                cityFragment.setCities(addressParam.getCities());
            }
        }
        FragmentManager manager = getSupportFragmentManager();
        // Replacing the fragment on a destroyed manager would throw. commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        if (!manager.isDestroyed()) {
            if (cityFragment != null) {
                manager.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
            }
        }
    }

    public final void hideCityList() {
        // The city list is pinned while the header is in city mode. See keepCityList.
        if (keepCityList) {
            return;
        }

        cityListLayout.setVisibility(View.GONE);
    }

    @Override
    public final void setCity(String errorMsg) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetryState();
        showToastError(errorMsg);
    }

    @Override
    public final void hideKeyboard() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showSearchErrorState();
    }

    @Override
    public final void showSuggestList(ArrayList<Address> addresses) {

        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        // Suggestions are shown inside the empty view, not the list, together with the current
        // position.
        emptyView.setItems(addresses, addressParam.currentAddress);
    }

    @Override
    public final void showSearchResults(ArrayList<Address> addresses) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        // Search results are also shown in the empty view, through setEndItems.
        emptyView.setEndItems(addresses);
    }

    @Override
    public final void clearSearchAddress() {
        // The loading state: only the progress layout is left visible.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void updateAddressItem(int addressType, Address address) {
        // An address without a city inherits the target city's name before it is reported and
        // returned.
        if (address != null && TextUtils.isEmpty(address.cityName) && addressParam.targetAddress != null) {
            address.cityName = addressParam.targetAddress.cityName;
        }
        LogUtils.log("TAG_ADDRESS", "addressType:%d, address:%s", addressType, address);
        // The presenter is told about the choice before displayName is replaced, so it sees the
        // original display name.
        presenter.selectAddress(addressParam, address);
        Intent intent = new Intent();

        AddressResult addressResult = new AddressResult();
        addressResult.type = addressType;
        addressResult.address = address;
        // The returned address shows its full name when one exists. This modifies the passed
        // Address object itself.
        if (address != null && !TextUtils.isEmpty(address.fullName)) {
            address.displayName = address.fullName;
        }

        intent.putExtra("ExtraAddressResult", addressResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void loginAndRefresh() {
        // The current coordinates are passed to the login flow as strings under key_lat and
        // key_lng.
        Bundle data = new Bundle();
        if (addressParam.currentAddress != null) {
            data.putString("key_lat", String.valueOf(addressParam.currentAddress.latitude));
            data.putString("key_lng", String.valueOf(addressParam.currentAddress.longitude));
        }
        // Any earlier listener is removed so that repeated taps on home or company do not leave
        // several registered.
        if (loginListener != null) {
            LoginFacade.removeLoginListener(loginListener);
        }
        loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                // The listener removes itself after the first login result. On success it copies
                // token, uid and phone into the param, so the next home or company tap passes the
                // token check.
                LoginFacade.removeLoginListener(this);
                if (addressParam != null) {
                    addressParam.token = LoginFacade.getToken();
                    addressParam.uid = LoginFacade.getUid();
                    addressParam.phoneNumber = LoginFacade.getPhone();
                }
            }

            @Override
            public void onLoginOut() {
                LoginFacade.removeLoginListener(this);
            }
        };
        LoginFacade.addLoginListener(loginListener);

        LoginFacade.startLogin(AddressActivity.this, getPackageName(), data);
    }

    public final void setTargetCity(City city) {
        if (city != null) {
            // A target address is created when there is none, so choosing a city always leaves a
            // target whose city name and id are set.
            if (addressParam.targetAddress == null) {
                addressParam.targetAddress = new Address();
            }
            addressParam.targetAddress.cityName = CityUtil.trimCitySuffix(this, city.name);
            addressParam.targetAddress.cityId = city.cityId;
            // Choosing the user's own city copies the current coordinates into the target. For
            // other cities the target keeps its previous coordinates.
            if (addressParam.targetAddress.isSameCity(addressParam.currentAddress)) {
                addressParam.targetAddress.setLatitude(addressParam.currentAddress.getLatitude());
                addressParam.targetAddress.setLongitude(addressParam.currentAddress.getLongitude());
            }
        }
        headerView.setCity(addressParam.targetAddress.cityName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (Activity.RESULT_OK == resultCode) {
                // Results are only handled for RESULT_OK with data. Request 11 becomes the company
                // address and request 10 the home address, each renamed with its string resource.
                AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                if (11 == requestCode) {
                    CommonAddress company = new CommonAddress(addressResult.address);
                    company.name = getString(R.string.poi_one_address_company);
                    updateCommonAddress(company);
                } else if (10 == requestCode) {
                    CommonAddress home = new CommonAddress(addressResult.address);
                    home.name = getString(R.string.poi_one_address_home);
                    showCommonAddress(home);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters a login listener that never received a callback, so LoginFacade does not
        // keep referring to this activity.
        if (loginListener != null) {
            LoginFacade.removeLoginListener(loginListener);
            loginListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish through this override plays the bottom-out exit animation and no enter
        // animation.
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }
}
