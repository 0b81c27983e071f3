/*
 * Shows a searchable city list with an optional current-city row, domestic/overseas tabs and an
 * alphabet index, and reports the picked city to an OnCitySelectedListener. The host sets it up
 * through setters before it is created. onCreate then builds a CityPresenter from those values,
 * and onViewCreated asks it for data, either by fetching or by reusing cities passed in. The
 * presenter calls back through the ICityView methods to switch between list, error and no-result
 * views and to fill the list, while tab clicks and filterView pass user input to it. One progress
 * dialog is shared by the show and dismiss calls, guarded by mIsProgressShow.
 */
package com.zenvinia.sdk.citylist.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.citylist.presenter.CityPresenter;
import com.zenvinia.sdk.citylist.presenter.ICityPresenter;
import com.zenvinia.sdk.citylist.widget.AlphabetIndexControllerWithHeaderView;
import com.zenvinia.sdk.citylist.widget.CityTabTextView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.fastframe.ProgressDialogFragmentV2;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 搜索城市中间页
 */
@Keep
public class CityFragment
        extends Fragment
        implements ICityView, View.OnClickListener {
    public static final int NO_PRODUCTLINE = -1;
    /**
     * Passed to the presenter only in onCreate, so setAccessKeyId must run before the fragment is
     * created to take effect.
     */
    private int accessKeyId;
    private CityAdapter mAdapter;
    private AlphabetIndexControllerWithHeaderView mIndexController;
    private TextView mIndexTip = null;
    //外部传入数据，需要选中的城市
    private RpcCity mCurrentCity;
    private TextView mCurrentCityExtraText;
    private TextView mCurrentCityText;
    private PinnedHeaderListView mCityListView;
    private EmptyView mEmptyView;
    //业务ID
    private int mProductId;
    private boolean mGatherHotCity;
    private boolean mIsShowAllCity;
    private OnCitySelectedListener mCitySelectedListener;
    private ICityPresenter mPresenter;

    /**
     * Read only in onCreate, where it is forced to false if the common tab switch is off, and then
     * handed to the presenter.
     */
    private boolean isNeeDisplayCityTopTab = false;
    /**
     * Applied once in onCreateView: true makes the current-city row non-clickable, so it must be
     * set before the view is built.
     */
    private boolean isNeedEnableClickCityTopTab = false;
    private View mCurrentCityLayout;
    private View tabLayout = null;
    private View divideLine = null;
    private CityTabTextView domesticTabView = null;
    private CityTabTextView foreignTabView = null;
    private View domesticTabLayout = null;
    private View foreignTabLayout = null;

    private static final int DOMESTIC_RPC_CITY_TYPE = 1;
    private static final int OVERSEAS_RPC_CITY_TYPE = 2;
    private int type;
    /**
     * Combined with every visibility change of the index controller, so false keeps the index
     * hidden whatever the presenter asks.
     */
    private boolean isShowCityIndexControlView = true;
    private String query = "";

    private ProgressDialogFragmentV2 mProgressDialog = null;
    /**
     * Set when the dialog is shown and cleared on dismiss, so repeated show calls update the
     * message without adding the dialog twice.
     */
    private boolean mIsProgressShow = false;
    /**
     * Holds cities preset by setCities before loading, then the latest list from updateView.
     */
    private ArrayList<RpcCity> mCities;

    /**
     * Both tab layouts route clicks to this fragment's onClick, which maps them to a tab type.
     */
    private void initTabView(View rootView) {
        tabLayout = rootView.findViewById(R.id.city_top_selected_tab_layout);
        divideLine = rootView.findViewById(R.id.split_selection_view);
        domesticTabView = (CityTabTextView) rootView.findViewById(R.id.domestic_city_tab_text_view);
        foreignTabView = (CityTabTextView) rootView.findViewById(R.id.foreign_city_tab_text_view);
        domesticTabLayout = rootView.findViewById(R.id.domestic_city_tab_layout);
        foreignTabLayout = rootView.findViewById(R.id.foreign_city_tab_layout);

        domesticTabLayout.setOnClickListener(this);
        foreignTabLayout.setOnClickListener(this);
    }

    /**
     * 显示Progress
     */
    @Override
    public void showProgressDialog(String message
            , boolean isCancelable) {

        // mProgressDialog is created in onViewCreated, so this expects to run after that and while
        // the fragment is attached.
        if (!isAdded()) {
            return;
        }
        try {
            // The message is updated before the shown check, so a second call with new text
            // changes the visible dialog.
            mProgressDialog.setMessageAndCancelable(message, isCancelable);

            if (mIsProgressShow) {
                return;
            }
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            if ((!mProgressDialog.isAdded())) {
                mIsProgressShow = true;
                mProgressDialog.show(fm, "ProgressDialogFragmentV2");
                // Cancelling the dialog ends in dismissProgressDialog, which also resets
                // mIsProgressShow.
                mProgressDialog.setCancelListener(dialog -> onProgressDialogCancel(this, dialog));
            }

        } catch (Exception e) {
            try {
                // If showing fails, the FragmentManager's saved-state flag is cleared by
                // reflection and the show is tried once more; if that fails too, the shown flag is
                // reset so a later call can retry.
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                Class cls = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field mStateSaved = cls.getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                mStateSaved.set(fm, Boolean.FALSE);
                mProgressDialog.setMessageAndCancelable(message, isCancelable);
                mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());
            } catch (Exception ex) {
                mIsProgressShow = false;
            }

        }
    }

    /**
     * Static so the cancel lambda can reach the private dismiss path through an explicit fragment
     * reference.
     */
    public static void onProgressDialogCancel(CityFragment sdkFragment, DialogInterface dialogInterface) {
        sdkFragment.dismissProgressDialogOnCancel(dialogInterface);
    }

    @Override
    public void showToastError(String msg) {
    }

    @Override
    public void showToastErrorV2(String msg) {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showToast(String message, boolean isLong) {
    }

    // The loading dialog is the V1 one; the V2 calls change nothing.
    @Override
    public void showProgressDialogV2(String msg, boolean cancelable) {
    }

    @Override
    public void dismissProgressDialogV2() {
    }

    private void dismissProgressDialogOnCancel(DialogInterface dialogInterface) {
        dismissProgressDialog();
    }

    @Override
    public void showEmptyView() {
    }

    /**
     * True gives the current-city row and text a plain white background and turns off clicks;
     * false restores the selector drawable and clicks.
     */
    private void updateNeedEnableClickCityTopTab() {
        if (!isAdded()) {
            return;
        }
        if (isNeedEnableClickCityTopTab) {
            mCurrentCityLayout.setClickable(false);
            mCurrentCityLayout.setBackgroundColor(getResources().getColor(R.color.poi_one_address_white));
            mCurrentCityText.setBackgroundColor(getResources().getColor(R.color.poi_one_address_white));
        } else {
            mCurrentCityLayout.setClickable(true);
            mCurrentCityLayout.setBackground(getResources().getDrawable(R.drawable.poi_one_address_menu_item_selector));
            mCurrentCityText.setBackground(getResources().getDrawable(R.drawable.poi_one_address_menu_item_selector));
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (isAdded()) {
            try {
                // The flag is cleared before dismiss, so even if dismiss throws and the exception
                // is swallowed, the next show call is not blocked.
                mIsProgressShow = false;
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void filterView(int productId, String searchText) {
        if (isFragmentDetached()) {
            return;
        }
        // A null search text stays null and is passed as is; a blank one becomes an empty query.
        // For example, " Pa " is stored and searched as "Pa".
        if (searchText != null) {
            searchText = searchText.trim();
        }

        // Overwrites type with the product id given here, as setType also does.
        type = productId;
        if (TextUtils.isEmpty(searchText)) {
            query = "";
        } else {
            query = searchText;
        }
        mPresenter.getCityWithSearchText(searchText);
    }

    public int getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public boolean isFragmentDetached() {
        // The view counts as detached when there is no activity or the activity is finishing, and
        // the view callbacks below then do nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * On a fresh start with no preset cities it fetches the list using the product, hot-city and
     * all-city flags; otherwise it hands the presenter the cities already held, including after a
     * state restore.
     */
    public void loadContentView(Bundle savedState) {
        if (savedState == null) {
            if (CollectionUtil.isEmpty(mCities)) {
                mPresenter.getCityList(mProductId, mGatherHotCity, mIsShowAllCity);
            } else {
                mPresenter.initalCities(mCities);
            }
        } else {
            mPresenter.initalCities(mCities);
        }
    }

    @Override
    public void onClick(View view) {
        // The domestic tab maps to type 1 and the overseas tab to type 2; other views are ignored.
        if (view.getId() == R.id.domestic_city_tab_layout) {
            mPresenter.getCityWithTab(DOMESTIC_RPC_CITY_TYPE);
        } else if (view.getId() == R.id.foreign_city_tab_layout) {
            mPresenter.getCityWithTab(OVERSEAS_RPC_CITY_TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PoiSelectorCommonUtil.isCityTopTabEnabled()) {
            isNeeDisplayCityTopTab = false;
        }
        // The presenter captures the tab flag, current city and access key at this point, so later
        // calls to those setters do not reach it.
        mPresenter = new CityPresenter(getActivity(), this, isNeeDisplayCityTopTab, mCurrentCity, accessKeyId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c_poi_one_address_search_city_list, container, false);
        initTabView(rootView);

        mCurrentCityText = (TextView) rootView.findViewById(R.id.search_cur_city);
        mCurrentCityExtraText = (TextView) rootView.findViewById(R.id.extra_list_city_country_name);
        mCurrentCityLayout = rootView.findViewById(R.id.current_city_layout);
        mCurrentCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCitySelectedListener) {
                    mCitySelectedListener.onCitySelected(mCurrentCity);
                }
            }
        });

        // Runs while the view is built, so it uses whatever isNeedEnableClickCityTopTab held at
        // that moment.
        updateNeedEnableClickCityTopTab();

        mCityListView = (PinnedHeaderListView) rootView
                .findViewById(R.id.search_city_list);
        mCityListView.setPinnedHeaderView(inflater.inflate(
                R.layout.base_one_address_pinned_header, mCityListView, false));
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (null != mCitySelectedListener) {
                    if (null != mAdapter) {
                        // Reports the adapter item at the clicked position as an RpcCity; taps
                        // before an adapter exists, or with no listener, are ignored.
                        mCitySelectedListener.onCitySelected((RpcCity) mAdapter
                                .getItem(pos));
                    }
                }
            }
        });

        mIndexTip = (TextView) rootView.findViewById(R.id.text_index);
        // The index tip starts hidden; the controller is given this view to show the touched
        // letter.
        mIndexTip.setVisibility(View.GONE);
        mIndexController = (AlphabetIndexControllerWithHeaderView) rootView
                .findViewById(R.id.contactlist_index_controller);
        mIndexController.setTextView(mIndexTip);
        mIndexController.setVisibility(!isShowCityIndexControlView ? View.GONE : View.VISIBLE);

        mEmptyView = (EmptyView) rootView.findViewById(R.id.empty_view_error);
        mEmptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error view repeats the full list request with the same
                // flags.
                mPresenter.getCityList(mProductId, mGatherHotCity, mIsShowAllCity);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created only once, so a recreated view reuses the same dialog instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragmentV2();
        }
        loadContentView(savedInstanceState);
    }

    public void setAccessKeyId(int accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setCities(ArrayList<RpcCity> cities) {
        this.mCities = cities;
    }

    public void setCity(RpcCity city) {
        mCurrentCity = city;
        // Stores the city for the row click and the presenter; nothing on screen changes here.
        if (isAdded() && null != city) {
            if (!TextUtils.isEmpty(city.name)) {
            }
        }
    }

    public void setCitySelectedListener(
            OnCitySelectedListener onCitySelectedListener) {
        mCitySelectedListener = onCitySelectedListener;
    }

    public void setFirstClassCity(boolean isShowAllCity) {
        mIsShowAllCity = isShowAllCity;
    }

    public void setGatherHotCity(boolean gatherHotCity) {
        mGatherHotCity = gatherHotCity;
    }

    public void setNeedDisplayCityTopTab(boolean isNeedDisplayTabView) {
        this.isNeeDisplayCityTopTab = isNeedDisplayTabView;
    }

    public void setNeedEnableClickCityTopTab(boolean isNeedEnableClickCityTopTab) {
        this.isNeedEnableClickCityTopTab = isNeedEnableClickCityTopTab;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public void setShowCityIndexControlView(boolean showCityIndexControlView) {
        isShowCityIndexControlView = showCityIndexControlView;
    }

    public void setType(int productId) {
        type = productId;
    }

    @Override
    public void showContentView() {
        if (isFragmentDetached()) {
            return;
        }
        // The index reappears only when enabled by setShowCityIndexControlView.
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);
        mCityListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(String error, boolean isEnableClick) {
        if (isFragmentDetached()) {
            return;
        }
        // Hides the list and index and shows the empty view with the error text; isEnableClick
        // decides whether tapping it reloads. showToastError has an empty body here, so no toast
        // appears.
        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(error);
        mEmptyView.setEnsbleErrorViewClick(isEnableClick);
        showToastError(error);
    }

    @Override
    public void showNoSearchView() {
        if (isFragmentDetached()) {
            return;
        }
        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // A no-result search shows a fixed string resource and the view cannot be tapped to
        // reload.
        mEmptyView.setEnsbleErrorViewClick(false);
        mEmptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
    }

    @Override
    public void showProgressDialog(boolean isCancelable) {
        showProgressDialog(getString(R.string.poi_one_address_fastframe_waiting), isCancelable);
    }

    @Override
    public void updateCityTopTabViewVisible(boolean visible) {
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCurrentCityView(boolean isHideCurrentCityView) {
        // False hides the row; true shows it only when a current city with a non-empty name
        // exists, and otherwise leaves its visibility unchanged.
        if (!isHideCurrentCityView) {
            mCurrentCityLayout.setVisibility(View.GONE);
        } else if (isHideCurrentCityView) {
            if (null != mCurrentCity
                    && !TextUtils.isEmpty(mCurrentCity.name)) {
                mCurrentCityLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateCurrentCityView(boolean isShowExtraCity, RpcCity currentCity) {
        // A null city is ignored and the previous current city kept; a non-null one becomes the
        // city reported by a row tap.
        if (null == currentCity) {
            return;
        }
        mCurrentCity = currentCity;
        if (!TextUtils.isEmpty(currentCity.name)) {
            mCurrentCityLayout.setVisibility(View.VISIBLE);
            // Formats with the activity when available and falls back to the fragment's own
            // getString.
            Context context = getActivity();
            if (context != null) {
                mCurrentCityText.setText(context.getString(R.string.poi_one_address_search_cur_city, mCurrentCity.name));
            }else{
                mCurrentCityText.setText(getString(R.string.poi_one_address_search_cur_city, mCurrentCity.name));
            }
            // Built as country name, a space, extra city name and an optional ", extra country
            // name"; for example "A", "B" and "C" give "A B, C", and an empty extra country gives
            // "A B".
            String extraCityText = "" + mCurrentCity.country_name + " " + mCurrentCity.extra_city_name + (TextUtils.isEmpty(mCurrentCity.extra_country_name) ? "" : ", " + mCurrentCity.extra_country_name);
            // The extra line shows only for a roaming city with extra display on; otherwise it is hidden.
            if (mCurrentCity.isRoamingCity() && !TextUtils.isEmpty(extraCityText) && isShowExtraCity) {
                mCurrentCityExtraText.setVisibility(View.VISIBLE);
                mCurrentCityExtraText.setText(extraCityText);
            } else {
                mCurrentCityExtraText.setVisibility(View.GONE);
            }
        } else {
            mCurrentCityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateIndexControlViewVisible(boolean visible) {
        // Shown only when both the presenter asks for it and the index is enabled.
        mIndexController.setVisibility(isShowCityIndexControlView && visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSelectedTabView(int type) {
        // Type 1 sets the foreign tab to 1 and the domestic tab to 2; type 2 sets the foreign tab
        // to 2 and the domestic tab to 1; other values change nothing.
        if (type == DOMESTIC_RPC_CITY_TYPE) {
            foreignTabView.setType(DOMESTIC_RPC_CITY_TYPE);
            domesticTabView.setType(OVERSEAS_RPC_CITY_TYPE);
        } else if (type == OVERSEAS_RPC_CITY_TYPE) {
            foreignTabView.setType(OVERSEAS_RPC_CITY_TYPE);
            domesticTabView.setType(DOMESTIC_RPC_CITY_TYPE);
        }
    }

    @Override
    public void updateView(ArrayList<RpcCity> cities, String filterText, boolean isShowCurrentCityView) {
        if (isFragmentDetached()) {
            return;
        }
        this.mCities = cities;
        // An empty or null list shows the error view with no text and tapping enabled, so the user
        // can retry the fetch.
        if (CollectionUtil.isEmpty(mCities)) {
            showErrorView(null, true);
        } else {
            final FragmentActivity activity = getActivity();
            // The first non-empty result creates the adapter, attaches it and links the index
            // controller; later results only replace the adapter data.
            if (null == mAdapter && null != activity) {
                mAdapter = new CityAdapter(activity, mCities, filterText, isShowCurrentCityView);
                mCityListView.attachAdapter(mAdapter, true);
                mIndexController.setListView(mCityListView);
            } else {
                mAdapter.updateData(mCities, filterText);
                // Stacking from the bottom is turned on and then off, so the list always ends
                // stacked from the top.
                if (!mCityListView.isStackFromBottom()) {
                    mCityListView.setStackFromBottom(true);
                }
                mCityListView.setStackFromBottom(false);
            }
            // The index groups are rebuilt from every new list before the content view is shown.
            mIndexController.generateCityGroupItem(mCities);
            showContentView();
        }
    }

    /**
     * Receives either the current city from the top row or the list item at the tapped position.
     */
    public interface OnCitySelectedListener {
        public void onCitySelected(RpcCity article);
    }

}
