package com.didi.unifylogin.country;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/** The countries the login knows and the one the user logs in from (China, 156, by default). */
public final class CountryManager {
    private static final CountryManager INSTANCE = new CountryManager();
    private final List<CountryListResponse.CountryRule> countries = new ArrayList<>();
    private CountryListResponse.CountryRule currentCountry;
    private CountriesChangeListener countriesChangeListener;

    /** Told when the list of countries changes. */
    public interface CountriesChangeListener {
        void onCountriesChanged(List<CountryListResponse.CountryRule> countries);
    }

    private CountryManager() {
        countries.add(new CountryListResponse.CountryRule(156, "+86", "China", "3-4-4"));
        currentCountry = countries.get(0);
    }

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCountries(List<CountryListResponse.CountryRule> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        countries.clear();
        countries.addAll(list);
        if (countriesChangeListener != null) {
            countriesChangeListener.onCountriesChanged(new ArrayList<>(countries));
        }
    }

    public synchronized CountryListResponse.CountryRule getCountryRule(int countryId) {
        for (CountryListResponse.CountryRule r : countries) {
            if (r.country_id == countryId) {
                return r;
            }
        }
        return null;
    }

    public synchronized CountryListResponse.CountryRule getCurrentCountry() {
        return currentCountry;
    }

    public synchronized void setCurrentCountry(CountryListResponse.CountryRule rule) {
        if (rule != null) {
            currentCountry = rule;
        }
    }

    public void setCountriesChangeListener(CountriesChangeListener listener) {
        countriesChangeListener = listener;
    }
}
