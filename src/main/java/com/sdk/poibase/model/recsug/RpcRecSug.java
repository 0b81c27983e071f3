package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing answer of the recommendation/suggestion service: the suggested POIs,
 * home and company, common places, tips and the tracking parameters of the search.
 */
public class RpcRecSug extends HttpResultBase {
    private static final long serialVersionUID = 1L;

    public String search_id;
    public String search_name;
    public String lang;
    public int workflowId;
    /** What to do with this answer (see ActionInfo): 1 show the list, 2 search page, 3 top list. */
    public int actionType;
    public ActionInfo.ActionResult actionResult;
    /** Texts suggested in the empty search box, each with its action. */
    public java.util.ArrayList<ActionInfo> shadedTextList;

    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> rec_poi_list;
    public ArrayList<RpcPoi> rec_list;
    public ArrayList<RpcPoi> queryResult;
    public ArrayList<RpcPoi> common_poi;
    public RpcPoi home_poi;
    public RpcPoi company_poi;
    /** "Guess you want to go" home and company places, offered when none is saved. */
    public RpcPoi guess_home_poi;
    public RpcPoi guess_company_poi;
    /** Most common addresses the user may save. */
    public int upto_common_maxcnt;
    /** Brand filter and the filter toolbar the search page shows above the results. */
    public com.sdk.poibase.model.search.FilterItemInfo brand_list;
    public ArrayList<com.sdk.poibase.model.search.FilterItemInfo> bar_list;
    /** Query tabs above the list and under them, and the ranking list entry of the recommendations. */
    public TopQueryInfo topTabList;
    public TopQueryInfo subTabList;
    public com.sdk.poibase.model.search.TopListInfo topListRec;
    public TipsBarInfo tipsBarInfo;
    public TipsInfo tips_info;
    /** Logo of the map data provider shown under the list. */
    public String data_provider_logo;
    public int updateTime;
    public int isSupportHistory;
    public int isAgentFinished;
    public int homeCompanySwitch;
    /** Cloud version time of the favourites, and the favourites themselves (synced on rec/sug answers). */
    public long updateTimeFavorite;
    public ArrayList<RpcPoi> favoritePoi;
    public int guessDestSwitch;
    public int foldIndex;
    public int displayname_cn_show_type;
    public TrackParameterForChild trackParameter;
    /** Blocks the list is split into; when present they drive the list instead of rec_poi_list. */
    public ArrayList<SplitBlockInfo> splitBlockInfos;
    /** Progress of the AI search agent: current step and its messages. */
    public int agentStep;
    public ArrayList<MessageInfo> agentMessages;

    public TrackParameterForChild getTrackParameter() {
        return trackParameter;
    }

    public ArrayList<RpcPoi> getResultList() {
        return result;
    }

    /** Tracking values a suggestion list hands down to its items. */
    public static class TrackParameterForChild implements Serializable {
        private static final long serialVersionUID = 1L;

        public String search_id;
        public String searchId;
        public String searchName;
        public int is_complete_poi;
        public int directSelect;
    }

    @com.google.gson.annotations.SerializedName("country_id")
    public int countryId;
    @com.google.gson.annotations.SerializedName("country_code")
    public String countryCode;
}
