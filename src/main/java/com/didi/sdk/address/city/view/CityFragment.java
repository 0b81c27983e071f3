/*
 * Shows a searchable, alphabet-indexed list of cities and reports the chosen city through
 * OnCitySelectedListener. The host configures it with setters (source type, flags, an optional
 * preset list, the current city and the listener) before the view is built. On view creation
 * loadContentView either shows the preset list or asks the presenter to load one, and the
 * presenter answers through showCities or showError. filterCities narrows cities into
 * displayedCities. Each display method first returns early when the fragment has no activity or it
 * is finishing.
 */
package com.didi.sdk.address.city.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.presenter.CityPresenter;
import com.didi.sdk.address.city.presenter.ICityPresenter;
import com.didi.sdk.address.widget.EmptyView;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.fastframe.view.BaseFragment;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.address.widget.PinnedHeaderListView;
import com.zenvinia.rider.R;

import java.util.ArrayList;

public class CityFragment extends BaseFragment implements ICityView {
    private TextView currentCityView;
    private PinnedHeaderListView cityListView;
    private CityAdapter cityAdapter;
    private AlphabetIndexControllerWithHeaderView indexController;
    private EmptyView emptyView;

    /**
     * Drives the current-city row, whose text and visibility are set only in onCreateView; a tap
     * looks this city up by id in cities.
     */
    private City currentCity;
    private ICityPresenter presenter;
    /**
     * Full list from setCities or the presenter; displayedCities is either this same list or a
     * filtered copy of it.
     */
    private ArrayList<City> cities;
    private ArrayList<City> displayedCities;
    private OnCitySelectedListener citySelectedListener;

    /**
     * These three values are passed unchanged to every presenter.loadCities call, including the
     * retry from the empty view.
     */
    private int sourceType;
    private boolean allowOther;
    private boolean allowNearby;

    private TextView indexTextView = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so the retry click and loadContentView always find a
        // presenter.
        presenter = new CityPresenter(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.one_address_search_city_list, container, false);

        currentCityView = rootView.findViewById(R.id.search_cur_city);
        // The row appears only if a current city with a non-empty name was set before the view was
        // built; otherwise it takes no space.
        if (currentCity != null && !TextUtils.isEmpty(currentCity.name)) {
            currentCityView.setVisibility(View.VISIBLE);
            currentCityView.setText(getString(R.string.poi_one_address_search_cur_city, currentCity.name));
        } else {
            currentCityView.setVisibility(View.GONE);
        }
        currentCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a list is loaded and both a current city and a listener
                // are set.
                if (CollectionUtil.isEmpty(cities) || currentCity == null || citySelectedListener == null) {
                    return;
                }
                // Matches by cityId, so the listener gets the list's own instance; it is called
                // once for every entry carrying that id.
                for (City city : cities) {
                    if (city != null && city.cityId == currentCity.cityId) {
                        citySelectedListener.onCitySelected(city);
                    }
                }
            }
        });

        cityListView = rootView.findViewById(R.id.search_city_list);
        // Inflated with the list as parent only for layout params, not attached; the list keeps it
        // as its pinned header.
        View header = inflater.inflate(R.layout.one_address_pinned_header, cityListView, false);
        cityListView.setPinnedHeaderView(header);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (citySelectedListener != null && cityAdapter != null) {
                    // position indexes the adapter, which holds displayedCities after filtering,
                    // so a tap maps to the filtered entry.
                    citySelectedListener.onCitySelected(cityAdapter.getItem(position));
                }
            }
        });

        indexTextView = rootView.findViewById(R.id.text_index);
        // Starts hidden and is handed to the index controller to use.
        indexTextView.setVisibility(View.GONE);
        indexController = rootView.findViewById(R.id.contactlist_index_controller);
        indexController.setTextView(indexTextView);

        emptyView = rootView.findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with the same source type and flags as the first load.
                presenter.loadCities(sourceType, allowOther, allowNearby);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view is found, because showCities and the presenter's callbacks touch
        // them.
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // On a fresh start a list preset with setCities is shown at once, and only a null or empty
        // one is fetched. On restore the held list is shown as it is; if it is empty, it is
        // fetched again.
        if (savedInstanceState == null || CollectionUtil.isEmpty(cities)) {
            if (CollectionUtil.isEmpty(cities)) {
                presenter.loadCities(sourceType, allowOther, allowNearby);
            } else {
                showCities(cities);
            }
        } else {
            showCities(cities);
        }
    }

    @Override
    public final void showCities(ArrayList<City> cities) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (isActivityFinishing()) {
            return;
        }

        // Both fields point to the same list, which clears any filter.
        this.cities = cities;
        this.displayedCities = cities;

        if (CollectionUtil.isEmpty(cities)) {
            // A null or empty result shows the retry state rather than an empty list; error is
            // null here.
            showError(null);
            return;
        }

        // The first non-empty result builds the adapter and links the index controller to the
        // list; later results only refresh the data.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(getContext(), cities);
            cityListView.attachAdapter(cityAdapter, true);
            indexController.setListView(cityListView);
        } else {
            cityAdapter.refreshView(displayedCities);
        }

        showContentView();
    }

    //显示列表的状态
    @Override
    public void showContentView() {
        if (isActivityFinishing()) {
            return;
        }

        indexController.setVisibility(View.VISIBLE);
        cityListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    //显示错误的状态
    @Override
    public final void showError(String error) {
        if (isActivityFinishing()) {
            return;
        }

        indexController.setVisibility(View.GONE);
        cityListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // A load failure shows the retry state, whose click reloads; a search with no match uses
        // the search-error state instead.
        emptyView.showRetryState();
        showToastError(error);
    }

    //根据搜索无内容显示的状态
    private void showEmptyState() {
        if (isActivityFinishing()) {
            return;
        }

        indexController.setVisibility(View.GONE);
        cityListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showSearchErrorState();
    }

    @Override
    public final boolean isActivityFinishing() {
        // A detached fragment, with no activity, counts as finishing, so every display method
        // skips its work.
        return getActivity() == null || getActivity().isFinishing();
    }

    public final void filterCities(String queryMsg) {
        if (isActivityFinishing()) {
            return;
        }
        // Surrounding whitespace is dropped, e.g. "  ab " becomes "ab"; null or blank input
        // restores the full list through showCities.
        if (queryMsg != null) {
            queryMsg = queryMsg.trim();
        }

        if (!TextUtils.isEmpty(queryMsg)) {
            indexController.setVisibility(View.GONE);
            // A fresh list each time, so cities itself is never changed; each entry is kept if
            // City.contains matches the trimmed query.
            displayedCities = new ArrayList<City>();
            if (!CollectionUtil.isEmpty(cities)) {
                for (City city : cities) {
                    if (city != null && city.contains(queryMsg)) {
                        displayedCities.add(city);
                    }
                }
            }

            // No match hides the list and shows the search-error state.
            if (CollectionUtil.isEmpty(displayedCities)) {
                cityListView.setVisibility(View.GONE);
                showEmptyState();
            } else {
                // refreshView needs the adapter that an earlier non-empty showCities built.
                cityAdapter.refreshView(displayedCities);
                cityListView.setVisibility(View.VISIBLE);
                showContentView();
            }
        } else {
            // Also makes the index controller visible again, since showContentView restores it.
            showCities(cities);
        }
    }

    public final void setCurrentCity(City currentCity) {
        this.currentCity = currentCity;
        if (isAdded() && currentCity != null) {
            if (!TextUtils.isEmpty(currentCity.name) && currentCityView != null) {
            }
        }
    }

    public final void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.citySelectedListener = listener;
    }

    /**
     * Only stores the list; set before the view is created it is shown directly and no load is
     * made.
     */
    public final void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final void setAllowOther(boolean allowOther) {
        this.allowOther = allowOther;
    }

    public final void setAllowNearby(boolean allowNearby) {
        this.allowNearby = allowNearby;
    }

    /**
     * Receives the city from a tapped list row or from the current-city row.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(City city);
    }
}
