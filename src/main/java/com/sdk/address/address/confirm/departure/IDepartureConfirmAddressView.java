/*
 * Contract through which the departure address confirmation logic drives its screen: it shows or
 * hides sections such as tips, common addresses and the city list, fills the address list from
 * recommendation results, and shows progress, toasts, errors and login prompts.
 */
package com.sdk.address.address.confirm.departure;

import androidx.annotation.Nullable;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public interface IDepartureConfirmAddressView {

    /**
     * Lets callers check the fragment's state before they touch the view.
     */
    boolean isFragmentDetached();

    /* =============================================================
     * Core method for view-related to display
     * ============================================================= */

    void setTipsLayoutViewShow(boolean show);

    void setCommonAddressViewShow(boolean show);

    void setRecErrorTitleShow(boolean show);

    void showNoSearchAddressView(@Nullable String cityName);

    void showCityContent();

    /**
     * One of two ways to fill the list: this one takes a whole recommendation result, which may be
     * null, with optional error text; the other takes an already extracted POI list with its
     * tracking parameters and city name.
     */
    void updateAddressContentView(boolean groupedRecs, @Nullable RpcRecSug SugList, @Nullable String errorText);

    void updateAddressContentView(boolean groupedRecs, RpcRecSug.TrackParameterForChild errorTrackParamter, ArrayList<RpcPoi> list, String cityName);

    void loadAddressContentView(int filterCount, RpcPoiBaseInfo poiBaseInfo);

    void showAddressErrorView(boolean show, String errNo, boolean needTracker);

    void hideCityContent();

    void updateHomeAddress(RpcCommonPoi homeAddress);

    void updateCompanyAddress(RpcCommonPoi companyAddress);

    void showAddressProgressView();

    void showAddressContentView();

    void showToast(String msg);

    void showToast(String msg, boolean isAuto);

    void showProgressDialog(String msg, boolean cancel);

    void dismissProgressDialog();

    void showHasCommonAddressButError(String no);

    String getString(int id);

    void setSugTipsBar(TipsBarInfo tipsBarInfo, String businessKey);

    void setSugTips(TipsInfo tipsInfo);

    void toLogin();

    void notifyUpdateHomeOrCompanyAddress();

    void poiDelete(RpcPoi rpcPoi);

    void addWrongReportView(boolean isSug, @Nullable String text);
}
