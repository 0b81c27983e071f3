/*
 * Lists the content URIs served by the app's content provider. Each nested interface holds one
 * Uri, built by appending a path segment to BASE_URI, so every table shares the provider's
 * authority. Interface fields are implicitly public static final, so each Uri is parsed once, when
 * its interface is first initialized. The empty BaseSideBarNewColumn and BaseAddressTable
 * interfaces only group related tables under a common supertype.
 */
package com.zenvinia.sdk.component.search.city.db;

import android.net.Uri;

import com.zenvinia.sdk.db.DIDIContentProvider;

public class DIDIDbTables {
    public static final String BASE_URI = "content://" + DIDIContentProvider.authority;

    public interface QrScanOperationRecordTab {
        Uri QR_SCAN_RECORD_URI = Uri.parse(BASE_URI + "/qr_code_tips_showed");
    }

    public interface DefaultSelectTab {
        Uri DEFAULT_SELECT_URI = Uri.parse(BASE_URI + "/default_tab_sort");
    }

    public interface DefaultSecondTabColumn {
        Uri DEFAULT_SECOND_TAB_URI = Uri.parse(BASE_URI + "/second_tab_selection");
    }

    public interface CornerIconColumn {
        Uri CORNER_ICON_URI = Uri.parse(BASE_URI + "/corner_icon");
    }

    public interface StartUpRedDotColumn {
        Uri START_UP_RED_DOT_URI = Uri.parse(BASE_URI + "/start_up_red_dot");
    }

    public interface RedDotColumn {
        Uri RED_DOT_URI = Uri.parse(BASE_URI + "/red_dot");
    }

    public interface SudoRedDotColumn {
        Uri SUDO_RED_DOT_URI = Uri.parse(BASE_URI + "/sudo_red_dot");
    }

    public interface BaseSideBarNewColumn {
    }

    /**
     * The three sidebar tables extend the same empty interface, so code can refer to them through
     * one type.
     */
    public interface SideBarRedLabelColumn extends BaseSideBarNewColumn {
        Uri SIDE_BAR_RED_LABEL_URI = Uri.parse(BASE_URI + "/side_bar_red_label");
    }

    public interface SideBarNewsColumn extends BaseSideBarNewColumn {
        Uri SIDE_BAR_NEWS_URI = Uri.parse(BASE_URI + "/side_bar_news");
    }

    public interface SideBarReddotColumn extends BaseSideBarNewColumn {
        Uri SIDE_BAR_RED_DOT_URI = Uri.parse(BASE_URI + "/side_bar_red_dot");
    }

    public interface CityDetail {
        Uri CITY_DETAIL_URI = Uri.parse(BASE_URI + "/city_detail");
    }

    public interface BaseAddressTable {

    }

    /**
     * 地址信息
     */
    public interface AddressTable extends BaseAddressTable {
        Uri ADDRESS_URI = Uri.parse(BASE_URI + "/address");
    }

    /**
     * 热门地址信息
     */
    public interface HotAddressTable extends BaseAddressTable {
        Uri HOT_ADDRESS_URI = Uri.parse(BASE_URI + "/hot_address");
    }
}
