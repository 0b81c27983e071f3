/*
 * Wraps a search-result POI with its source type, list position, sub flag and selected flag, and
 * derives a tag, a z-index and a priority for drawing. The tag joins the POI's latitude, longitude
 * and source type, so the same point under two source types gets two tags. Selecting a pair
 * recomputes both ranks with position -1, and deselecting recomputes them with the stored
 * position. Because of this, position and isSub must be set before setSelected is called, which is
 * the order the factories use.
 */
package com.sdk.address.address.confirm.search.page.map;

import androidx.annotation.StringDef;
import androidx.constraintlayout.motion.widget.a_2;

import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SearchPoiDataPair implements Serializable {

    public static final String SEARCH_PAGE_MAIN_POI_TYPE = "search_page_main_poi_type";// 主页面poi
    public static final String SEARCH_PAGE_CHILD_POI_TYPE = "search_page_child_poi_type";// 主页面子选点poi
    public static final String SECOND_PAGE_POI_TYPE = "second_page_poi_type";// 二级页面poi

    private static final int MARKERS_SIZE = 30;

    /**
     * Both ranks start at the value for position -1 with isSub true, and keep it until setSelected
     * recomputes them.
     */
    public int z_index = getPriority(-1, true);//zIndex
    public RpcPoi rpcPoi;
    @POI_SOURCE_TYPE
    public String poi_source_type;//poi来源
    private boolean isSelected = false;//是否选中
    public int priority = getPriority(-1, true);//优先级
    public String tag = "";
    public int position = 0;
    public boolean isSub = false;

    private SearchPoiDataPair(RpcPoi rpcPoi, @POI_SOURCE_TYPE String poi_source_type) {
        this.rpcPoi = rpcPoi;
        this.poi_source_type = poi_source_type;
        tag = getTag(rpcPoi, poi_source_type);
    }

    public static SearchPoiDataPair createSearchPoiDataPair(RpcPoi rpcPoi, @POI_SOURCE_TYPE String poi_source_type) {
        return new SearchPoiDataPair(rpcPoi, poi_source_type);
    }

    /**
     * Assigns isSub and position before setSelected(false), so the ranks are computed from these
     * values rather than from the defaults.
     */
    public static SearchPoiDataPair createSearchPoiDataPair(RpcPoi rpcPoi, @POI_SOURCE_TYPE String poi_source_type, int pos, boolean isSub) {
        SearchPoiDataPair pair = new SearchPoiDataPair(rpcPoi, poi_source_type);
        pair.isSub = isSub;
        pair.position = pos;
        pair.setSelected(false);
        return pair;
    }

    /**
     * Each pair gets its list index as position and is marked neither selected nor sub, so its
     * ranks come from that index.
     */
    public static List<SearchPoiDataPair> createSearchPoiDataPairList(List<RpcPoi> rpcPois, @POI_SOURCE_TYPE String poi_source_type) {
        List<SearchPoiDataPair> list = new ArrayList<>(rpcPois.size());
        if (!CollectionUtil.isEmpty(rpcPois)) {
            for (int i = 0; i < rpcPois.size(); i++) {
                SearchPoiDataPair pair = SearchPoiDataPair.createSearchPoiDataPair(rpcPois.get(i), poi_source_type);
                pair.isSub = false;
                pair.position = i;
                pair.setSelected(false);
                list.add(pair);
            }
        }
        return list;
    }

    /**
     * Adds the ZIndexUtil offset for level 6 to a value computed from the marker count of 30, the
     * position, and 1 or 0 for isSub.
     */
    public static int getPriority(int position, boolean isSub) {
        int priority = a_2.e(MARKERS_SIZE, position, 2, isSub ? 1 : 0);
        return ZIndexUtil.getZIndex(6) + priority;
    }

    public static String getTag(RpcPoi rpcPoi, @POI_SOURCE_TYPE String poi_source_type) {
        // A missing POI or missing base info gives an empty tag, so all such pairs share that same
        // tag.
        if (null == rpcPoi || rpcPoi.base_info == null) {
            return "";
        }
        return rpcPoi.base_info.lat + "_" + rpcPoi.base_info.lng + "_" + poi_source_type;
    }

    @Retention(RetentionPolicy.CLASS)
    @StringDef({SEARCH_PAGE_MAIN_POI_TYPE, SEARCH_PAGE_CHILD_POI_TYPE, SECOND_PAGE_POI_TYPE})
    public @interface POI_SOURCE_TYPE {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
        if (selected) {
            this.z_index = getPriority(-1, isSub);
            this.priority = getPriority(-1, isSub);
        } else {
            this.z_index = getPriority(position, isSub);
            this.priority = getPriority(position, isSub);
        }
    }
}
