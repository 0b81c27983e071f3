/*
 * Shows a form where a user adds detail to a report: nested grids of selectable sub-types, free
 * text, up to three photos and an editable address, then submits it one of three ways. The
 * ReportItem and MoreInfo arrive as Gson JSON in the launching intent, and the decoded ReportItem
 * copy holds the selection tree that grid clicks mutate and that later goes out with the report.
 * Each grid view is tagged with a path id and a finished flag. Clicks use these tags to drop a
 * grid's descendants, and refreshSubmitButtonState uses them to enable the button only when every
 * required grid has a pick and any required text or photo exists. On submit, an IS_UP_DOWN_KEY
 * extra routes to eventUpdate and a request-code extra to updateReportedInfo. Otherwise a local
 * broadcast carries the data away while a loading dialog waits for a response broadcast that
 * finishes the activity.
 */
package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo.EventItemInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo.ParallelItemInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.media.galleryimage.BottomListMenu;
import com.didi.sdk.keyreport.permission.PermissionDescUtil;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeParams;
import com.didi.sdk.keyreport.supply.pic.PicSelectController;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LanguageUtils;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.sdk.poibase.PoiBaseLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报更多信息主页
 */
public class NewMoreInfoActivity extends FragmentActivity implements OnFocusChangeListener,OnClickListener{
    
    protected static final String TAG = "NewMoreInfoActivity";
    /**
     * Intent extra keys shared by the static jump helpers that write them and by onCreate,
     * reportWithMoreInfo and the update methods that read them; changing one string breaks that
     * pairing.
     */
    protected static final String SHOW_INFO_KEY = "report_more_message_show_info_key";
    protected static final String IMEI_KEY = "report_more_message_imei_key";
    protected static final String USER_TYPE_KEY = "report_more_message_user_type_key";
    protected static final String IS_UP_DOWN_KEY = "report_more_is_up_down";

    /**
     * Event extras read by eventUpdate to build its query; only the long jumpToThisForResult
     * writes them, together with IS_UP_DOWN_KEY. KEY_NAME_TOKEN is also written by
     * jumpToThisForResultWithToken and read by updateReportedInfo.
     */
    protected static final String KEY_NAME_EVENT_ID = "report_key_name_event_id";
    protected static final String KEY_NAME_REPORT_TYPE = "report_key_name_report_type";
    protected static final String KEY_NAME_BUTTON_TYPE = "report_key_name_button_type";
    protected static final String KEY_NAME_FIX_INFO = "report_key_name_fix_info";
    protected static final String KEY_NAME_TOKEN = "report_key_name_token";
    protected static final String KEY_NAME_REAL_TIME_INFO = "report_key_name_real_time_info";

    /**
     * Static, so it is shared by every launch and outlives the instance; only the long
     * jumpToThisForResult sets it, and eventUpdate's analytics read it, so other entry points see
     * whatever an earlier launch left.
     */
    protected static boolean isFullNavi;

    /**
     * Static like isFullNavi and set by the same launcher; trackCommit adds page_status only when
     * it is non-null.
     */
    protected static RealTimeInfo mRealTimeInfo;
    /**
     * Filled in onCreate from the serializable real-time extra when present, otherwise left null;
     * passed to the tracking calls.
     */
    protected RealTimeParams realTimeParams;
    
    /**
     * Request code for MapActivity; onActivityResult accepts a map result only under this code.
     */
    protected int GO_MAP_ACTIVITY_REQUST_CODE = 1000;
    
    /**
     * Bound to the main looper so postDelayed work runs on the UI thread; onDestroy removes the
     * pending tip runnable from it.
     */
    protected Handler mHandler = new MHandler(Looper.getMainLooper());
    
    /**
     * Fresh Gson-decoded copy of the launching report item; grid clicks flip is_selected flags
     * inside its showInfo tree, and this same object is sent out on submit.
     */
    protected ReportItem mCopiedReportItem;
    protected EditText mMoreInfoEditText;
    /**
     * Set in onCreate when the preselected inner-popup item's title is 新增地点.
     */
    protected boolean isPoiBaoCuo = false;
    
    /**
     * Set true in onCreate; refreshSubmitButtonState counts a photo toward the text requirement
     * only while this is true.
     */
    protected boolean mShowAddPictures = false;
    public View submitLayout;
    public ScrollView contentScrollView;
    public ImageView detailImage1;
    public ImageView detailImage2;
    public ImageView detailImage3;
    public ImageView detailImage1Close;
    public ImageView detailImage2Close;
    public ImageView detailImage3Close;
    public KeyReportLoadingDialog loadingDialog;
    public PicSelectController picSelectController;
    public BottomListMenu bottomListMenu;
    /**
     * Written by grid clicks and checked by onReport through ReportUtil.canReportSubType before
     * anything is submitted.
     */
    public String subReportType; //标注其他小类或取消选择时为空
    /**
     * Created lazily by isShowLocationClickTip and cleared by itself when it runs; onDestroy
     * cancels it if it is still queued.
     */
    protected Runnable hideTipsRunnable;
    
    /**
     * Created on the first eventUpdate call and reused by later submits.
     */
    protected RpcServiceEventVote eventVoteService;
    /**
     * Separator between path segments in grid id tags, as in (0,1)-(2,0).
     */
    final protected String SUB_TYPE_TAG_SPLIT = "-";
    
    /**
     * Unregisters itself on the first broadcast it receives, whatever the action, and finishes the
     * activity only for the kill-self action.
     */
    protected BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            cancelKillSelfReceiver();
            if(action.equals(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST)){
                finish();
            }
        }
    };
    /**
     * Key that restoreTakenPictureUriInstance reads and removes from the saved state.
     */
    final protected String LAST_TOKEN_IMAGE_URI_KEY = "last_token_image_uri_key";
    
    /**
     * Response-finish receiver kept in a field so onDestroy can unregister the same instance
     * registered in onCreate.
     */
    protected BroadcastReceiver receiver;

    
    /**
     * Replaces the view's tag with a new bundle; the tag is the only place a grid's path id and
     * finished state live, so removeChildren and gridViewFinish depend on it.
     */
    public void setGridViewTag(View gridView, String idTag, boolean finished) {
        GridViewTagBundle data = new GridViewTagBundle(idTag, finished);
        gridView.setTag(data);
    }

    /**
     * Does nothing when the flag is unchanged; otherwise builds a new bundle, because
     * GridViewTagBundle is immutable, and keeps the old path id.
     */
    public void updateGridViewTag(View gridView, boolean finished) {
        boolean oldFinished = getGridViewIsFinishedTag(gridView);
        if (oldFinished == finished) {
            return;
        }
        String oldIdTag = getGridViewIdTag(gridView);
        setGridViewTag(gridView, oldIdTag, finished);
    }

    /**
     * Returns an empty string for a null or untagged view; any tagged child of the wrapper must
     * hold a GridViewTagBundle, or the cast throws ClassCastException.
     */
    public String getGridViewIdTag(View gridView) {
        if (gridView == null) return "";
        Object data = gridView.getTag();
        if (data == null) return "";

        GridViewTagBundle meshData = (GridViewTagBundle)data;
        return meshData.gridViewId;
    }

    /**
     * Treats a null or untagged view as finished, so gridViewFinish never blocks on children that
     * carry no bundle.
     */
    public boolean getGridViewIsFinishedTag(View gridView) {
        if (gridView == null) return true;
        Object data = gridView.getTag();
        if (data == null) return true;

        GridViewTagBundle meshData = (GridViewTagBundle)data;
        return meshData.finished;
    }
    
    /**
     * Immutable tag that pairs a grid's path id with whether its required selection is satisfied.
     */
    public static class GridViewTagBundle {
        public final String gridViewId;
        public final boolean finished;

        public GridViewTagBundle(String gridViewId, boolean finished) {
            this.gridViewId = gridViewId;
            this.finished = finished;
        }
    }

    /**
     * Adds no behaviour beyond binding to the given looper.
     */
    public class MHandler extends Handler {
        public MHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Only the exact string "1" marks a group as required; null or any other value means optional.
     */
    public boolean isRequired(ParallelItemInfo info) {
        return "1".equals(info.required);
    }

    // 标题后追加必填星号并将星号着色
    public final SpannableString buildRequiredTitle(String title) {
        // Example: title "Notes" becomes "Notes " of length 6, so the span covers [6,7) and colors
        // only the first character of the star suffix. refreshSubmitButtonState later detects
        // required text by that suffix.
        String titleWithSpace = title + " ";
        SpannableString requiredTitle = new SpannableString(titleWithSpace + getString(R.string.more_info_title_text_input_suffix_needed_star));
        requiredTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6435")), titleWithSpace.length(), titleWithSpace.concat("1").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return requiredTitle;
    }

    /**
     * Inflates one titled grid wrapper, appends it at the end of the wrapper layout and tags it
     * with a path id made of the parent's id plus one new segment. Required groups start
     * unfinished.
     */
    public View addOneGridView(LinearLayout oneSubtypeLayout, View lastGridView, int index, int lastIndex, ParallelItemInfo info) {

        View view = ((LayoutInflater) SystemUtils.getSystemService(this, Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report_more_sub_type_gridview_wrapper_new, null);
        final String lastIdTag = (null == lastGridView ? "" : getGridViewIdTag(lastGridView));
        // lastIndex is the clicked position in the parent grid and index is this group's position.
        // Example: clicking position 2 in grid (0,1), whose item has two groups, appends
        // (0,1)-(2,0) and (0,1)-(2,1). The parentheses keep (0,1) from being a prefix of (0,10).
        String pastIdTag = String.valueOf("("+lastIndex+","+index+")");
        String idTag = TextUtils.isEmpty(lastIdTag) ? pastIdTag : (lastIdTag + SUB_TYPE_TAG_SPLIT + pastIdTag);
        // Optional groups start finished; required ones stay unfinished until an item is picked.
        setGridViewTag(view, idTag, !isRequired(info));
        oneSubtypeLayout.addView(view);
        TextView textView = (TextView)view.findViewById(R.id.sub_type_title);
        if (isRequired(info)) {
            textView.setText(buildRequiredTitle(info.title));
        } else {
            textView.setText(info.title);
        }

        return view;
    }

    /**
     * Fills one grid with the group's items and wires clicks that update the selection flags in
     * the shared item tree, the grid's finished tag, the descendant grids and the submit button.
     * It returns true in every case.
     */
    public boolean showOneGridView(final View view, final String lastSubtype, final ParallelItemInfo info) {
        final ArrayList<EventItemInfo> itemList = info.report_list;

        final BaseAdapter adapter = new BaseAdapter() {

            // Read once per adapter; every cell gets this fixed height so rows line up.
            private final int itemHeight = (int)getResources().getDimension(R.dimen.report_more_gridview_item_height);

            @Override
            public int getCount() {
                return itemList.size();
            }

            @Override
            public Object getItem(int position) {
                return itemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = (LayoutInflater) SystemUtils.getSystemService(NewMoreInfoActivity.this,
                        Context.LAYOUT_INFLATER_SERVICE);

                // Recycled cells are reused; only a new cell is inflated and given its size.
                if(convertView == null){
                    convertView = layoutInflater.inflate(R.layout.report_more_subtype_gridview_new,null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                }
                EventItemInfo eventItemInfo = itemList.get(position);

                TextView textView = (TextView)convertView.findViewById(R.id.gridview_item_text);

                // An empty title is set explicitly so a recycled cell never keeps an older item's
                // text.
                if (TextUtils.isEmpty(eventItemInfo.sub_report_title)) {
                    textView.setText("");
                } else {
                    textView.setText(eventItemInfo.sub_report_title);
                }

                // Both branches set background and text color, because a recycled cell may still
                // carry the other state.
                if(eventItemInfo.is_selected){
                    convertView.setBackgroundResource(R.drawable.report_more_gridview_bg_selected_new);
                    textView.setTextColor(Color.parseColor("#FF6435"));
                }else{
                    convertView.setBackgroundResource(R.drawable.report_more_gridview_bg_normal_new);
                    textView.setTextColor(Color.parseColor("#000000"));
                }
                return convertView;
            }
        };
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        // Exactly three items get three columns; any other count keeps the column count defined by
        // the layout.
        if (itemList.size() == 3) {
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(adapter);


        OnItemClickListener onItemClickListener = new OnItemClickListener() {

            // Recursively clears is_selected in every item of the given groups and all deeper
            // groups, skipping null groups and items. A new pick therefore leaves no stale choice
            // below the old one in the shared tree.
            private void clearSelection(ArrayList<ParallelItemInfo> parallelItemInfos) {
                if (null != parallelItemInfos && !parallelItemInfos.isEmpty()) {
                    int size = parallelItemInfos.size();
                    for (int i = 0; i < size; ++i) {
                        ParallelItemInfo parallelItemInfo = parallelItemInfos.get(i);
                        if (parallelItemInfo != null) {
                            ArrayList<EventItemInfo> list = parallelItemInfo.report_list;
                            if (null != list && !list.isEmpty()) {
                                int len = list.size();
                                for (int j = 0; j < len; ++j) {
                                    EventItemInfo eventItemInfo = list.get(j);
                                    if (null == eventItemInfo) {
                                        continue;
                                    }

                                    eventItemInfo.is_selected = false;
                                    clearSelection(eventItemInfo.parallel_list);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The item is the live EventItemInfo from the shared tree, so flipping its flag
                // changes the report data directly.
                EventItemInfo itemInfo = (EventItemInfo)parent.getItemAtPosition(position);

                // Multi-select mode only toggles the clicked item and keeps every other selection.
                if(Constant.SUPPORT_MULTI_SELECT){
                    itemInfo.is_selected = !itemInfo.is_selected;
                }else{	
                    // The previous state is saved first, because the clearing loop below resets
                    // it.
                    boolean lastIsSelect = itemInfo.is_selected;
                    // Single-select mode clears every item of this grid, plus everything nested
                    // under them, before applying the new choice.
                    for (EventItemInfo eventItemInfo : itemList) {
                        clearSelection(eventItemInfo.parallel_list);
                        eventItemInfo.is_selected = false;
                    }
                    // With Constant.is_a_stupid_pm set, a click always selects, even on an item
                    // that was already selected.
                    if(Constant.is_a_stupid_pm){
                        itemInfo.is_selected = true;
                    }else{
                        if (isRequired(info)) {
                            // required 只能选，不能原有基础上取消
                            itemInfo.is_selected = true;
                        } else {
                            // Optional groups toggle, so clicking the selected item leaves the
                            // grid with nothing selected.
                            itemInfo.is_selected = !lastIsSelect;
                        }
                    }
                }

                // The sub-type is kept only for a selected item whose title is not 其他; any other
                // case clears it to null.
                if (itemInfo.is_selected && !"其他".equals(itemInfo.sub_report_title)) {
                    subReportType = itemInfo.sub_report_type;
                } else {
                    subReportType = null;
                }

                //判断整个大类中是否有选择项
                boolean finished = true;
                // Only required groups can become unfinished. The loop ends true as soon as a
                // selected item is found and false if none is, and optional groups stay finished.
                if (isRequired(info)) {
                    for (EventItemInfo eventItemInfo : itemList) {
                        if (eventItemInfo.is_selected) {
                            finished = true;
                            break;
                        } else {
                            finished = false;
                        }
                    }
                }
                // The tag must change before refreshSubmitButtonState runs below, because that
                // method reads it through gridViewFinish.
                updateGridViewTag(view, finished);
                // 判断是否有子类需要展开，如果没有，删除后面已经显示的子类
                updateGridView(view, position, itemInfo);
                // 刷新本二级分类的GridView
                adapter.notifyDataSetChanged();

                // Re-decodes the MoreInfo JSON from the intent on every click to reset the
                // description title.
                MoreInfo showInfo = getShowInfo(getIntent());
                if (!TextUtils.isEmpty(lastSubtype) && lastSubtype.equals(itemInfo.sub_report_type)) {
                }
                // Passing false keeps the star only when mustWrite is true, so the text
                // requirement follows the report item's flag.
                setTextDetailTitle(showInfo.detail, false);
                // Recomputes the button after the tag and any rebuilt descendant grids are in
                // place.
                refreshSubmitButtonState();
            }
        };

        gridView.setOnItemClickListener(onItemClickListener);

        return true;
    }

    /**
     * Rebuilds the grids under a clicked item from that item's parallel_list, whatever its new
     * selection state.
     */
    public boolean updateGridView(View view, int index, EventItemInfo itemInfo) {
        //判断是否有子类需要展开，如果没有，删除后面已经显示的子类
        ArrayList<ParallelItemInfo> parallelItemInfoList = itemInfo.parallel_list;
        return updateGridView(view, index, itemInfo.sub_report_type, parallelItemInfoList);
    }

    /**
     * Removes every descendant grid of view, then appends one grid per non-null group with a
     * non-empty report_list. Returns true when the list had any groups and false for a null or
     * empty list. A null view removes nothing, which is how onCreate builds the root level.
     */
    public boolean updateGridView(View view, int index, String lastSubtype, ArrayList<ParallelItemInfo> parallelItemInfoList) {
        LinearLayout oneSubtypeLayout = (LinearLayout) findViewById(R.id.subtype_wrapper);

        // Removal has to come before adding; otherwise the new grids, whose ids start with view's
        // id, would be removed again.
        removeChildren(oneSubtypeLayout, view);
        if (null != parallelItemInfoList && !parallelItemInfoList.isEmpty()) {
            int listSize = parallelItemInfoList.size();
            for (int i = 0; i < listSize; ++i) {
                ParallelItemInfo parallelItemInfo = parallelItemInfoList.get(i);
                if (null == parallelItemInfo
                        || parallelItemInfo.report_list.isEmpty()) {
                    continue;
                }
                //一个分类加一个gridview
                View oneNewGridView = addOneGridView(oneSubtypeLayout, view, i, index, parallelItemInfo);
                showOneGridView(oneNewGridView, lastSubtype, parallelItemInfo);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks from the last child down to index 1 and removes each child whose id starts with
     * viewMin's id without equaling it, which means its descendants. Child 0 is never examined,
     * and untagged children are kept. Going backward keeps the remaining indexes valid while
     * removing. Returns false in every case.
     */
    public boolean removeChildren(LinearLayout oneSubtypeLayout, View viewMin) {
        if (viewMin == null) return false;
        String minSubtype = getGridViewIdTag(viewMin);

        int count = oneSubtypeLayout.getChildCount();
        for (int i = count - 1; i > 0; i--) {
        	String currentId = getGridViewIdTag(oneSubtypeLayout.getChildAt(i));
        	if (!TextUtils.isEmpty(currentId) && currentId.startsWith(minSubtype) && !currentId.equals(minSubtype)) {
                oneSubtypeLayout.removeViewAt(i);
        	}
        }
        return false;
    }

    /**
     * Launches in update mode for a result. It stores the real-time info and the navigation flag
     * in the static fields read by eventUpdate's analytics, then adds IS_UP_DOWN_KEY and the event
     * extras. The mere presence of IS_UP_DOWN_KEY, even as false, makes reportWithMoreInfo call
     * eventUpdate, while onCreate hides the address row only when the value is true.
     */
    public static void jumpToThisForResult(Activity context, ReportItem itemInfo, MoreInfo showInfo,  String userType, String reportedId,String imeiString, int jumpType,boolean isNewInfo,String keyNameReportType,String keyNameButtonType, 
    		String keyNameEventId,FixInfo keyNameFixInfo,RealTimeInfo realTimeInfo, boolean isFullNavigation) {
        mRealTimeInfo = realTimeInfo;
        isFullNavi = isFullNavigation;
        // jumpType serves as the request code and, as a string, as the TO_THIS_REQUEST_CODE_KEY
        // value; the token falls back to an empty string when no FixInfo is given.
        context.startActivityForResult(getJumpTiThisIntent(context, itemInfo, showInfo, userType)
                .putExtra(TO_THIS_REQUEST_CODE_KEY, String.valueOf(jumpType))
                .putExtra("report_more_message_reported_id_key", reportedId)
        		.putExtra(IS_UP_DOWN_KEY,isNewInfo)  
        		.putExtra(KEY_NAME_REPORT_TYPE, keyNameReportType)
        		.putExtra(KEY_NAME_BUTTON_TYPE, keyNameButtonType)	
        		.putExtra(KEY_NAME_EVENT_ID, keyNameEventId)
        		.putExtra(KEY_NAME_FIX_INFO, keyNameFixInfo)
        		.putExtra(KEY_NAME_TOKEN, keyNameFixInfo != null ? keyNameFixInfo.getToken() : "")
                .putExtra("report_more_message_imei_key",imeiString), jumpType);
    }
    /**
     * Starts without a result and sets no request-code or up-down extra, so submitting sends the
     * local broadcast instead of a network call.
     */
    public static void jumpToThis(Activity context, ReportItem itemInfo, MoreInfo showInfo, String userType, RealTimeParams realTimeParams) {
        context.startActivity(getJumpTiThisIntent(context, itemInfo, showInfo, userType, realTimeParams));
    }

    /**
     * Same broadcast-mode launch but with no real-time params, so realTimeParams stays null in
     * onCreate.
     */
    public static void jumpToThis(Activity context, ReportItem itemInfo, MoreInfo showInfo,  String userType) {
        context.startActivity(getJumpTiThisIntent(context, itemInfo, showInfo, userType));
    }
    
    @Deprecated
    public static void jumpToThisForResult(Activity context, ReportItem itemInfo, MoreInfo showInfo,  String userType, String reportedId,String imeiString, int jumpType) {
        context.startActivityForResult(getJumpTiThisIntent(context, itemInfo, showInfo, userType)
                .putExtra(TO_THIS_REQUEST_CODE_KEY, String.valueOf(jumpType))
                .putExtra("report_more_message_reported_id_key", reportedId)
                .putExtra("report_more_message_imei_key",imeiString), jumpType);
    }
    
    /**
     * Like the deprecated variant, but it supplies the token that updateReportedInfo sends.
     */
    public static void jumpToThisForResultWithToken(Activity context, ReportItem itemInfo, MoreInfo showInfo,  String userType, String reportedId,String imeiString, int jumpType, String token) {
        context.startActivityForResult(getJumpTiThisIntent(context, itemInfo, showInfo, userType)
                .putExtra(TO_THIS_REQUEST_CODE_KEY, String.valueOf(jumpType))
                .putExtra("report_more_message_reported_id_key", reportedId)
                .putExtra(KEY_NAME_TOKEN, token)
                .putExtra("report_more_message_imei_key",imeiString), jumpType);
    }

    /**
     * Serializes the item and the show info to JSON with Gson; a null itemInfo leaves the intent
     * without them, and onCreate then finishes at once.
     */
    public static Intent getJumpTiThisIntent(Activity context, ReportItem itemInfo, MoreInfo showInfo,  String userType) {
        Intent intent = new Intent(context, NewMoreInfoActivity.class);
        if (itemInfo != null) {
            intent.putExtra("report_more_message_item_key", new Gson().toJson(itemInfo));
            intent.putExtra(SHOW_INFO_KEY, new Gson().toJson(showInfo));
            intent.putExtra(USER_TYPE_KEY, userType);
            intent.putExtra("report_more_map_parameter_key", itemInfo.mapParameter);
        }
        return intent;
    }

    /**
     * Same as the four-argument form, but also attaches the serializable RealTimeParams that
     * onCreate reads back.
     */
    public static Intent getJumpTiThisIntent(Activity context, ReportItem itemInfo, MoreInfo showInfo,  String userType, RealTimeParams realTimeParams) {
        Intent intent = new Intent(context, NewMoreInfoActivity.class);
        if (itemInfo != null) {
            intent.putExtra("report_more_message_item_key", new Gson().toJson(itemInfo));
            intent.putExtra(SHOW_INFO_KEY, new Gson().toJson(showInfo));
            intent.putExtra(USER_TYPE_KEY, userType);
            intent.putExtra("report_more_map_parameter_key", itemInfo.mapParameter);
            intent.putExtra(KEY_NAME_REAL_TIME_INFO, realTimeParams);
        }
        return intent;
    }

    /**
     * Decodes a new MoreInfo from the JSON extra on each call and returns null when the extra is
     * missing.
     */
    public MoreInfo getShowInfo(Intent intent) {
        if (intent != null && intent.hasExtra(SHOW_INFO_KEY)) {
            return new Gson().fromJson(getIntent().getStringExtra(SHOW_INFO_KEY), MoreInfo.class);
        }
        return null;
    }

    /**
     * Each call yields a new Gson-decoded object, so edits here never reach the caller's
     * ReportItem; a missing extra is logged and gives null.
     */
    public ReportItem getReportItem(Intent intent) {
        if (intent != null && intent.hasExtra("report_more_message_item_key")) {
            return new Gson().fromJson(getIntent().getStringExtra("report_more_message_item_key"), ReportItem.class);
        } else {
            LogUtils.e("ReportTrace", "Get copy report item null.");
            return null;
        }
    }
    
    /**
     * Returns an empty string rather than null when the extra is absent, so tracking calls always
     * get a value.
     */
    public String getUserType(Intent intent) {
        if (intent != null && intent.hasExtra(USER_TYPE_KEY)) {
            return intent.getStringExtra(USER_TYPE_KEY);
        }
        return "";
    }
    
    /**
     * Stars the description when suffix or mustWrite is true; that star is what
     * refreshSubmitButtonState reads to decide whether text is required.
     */
    public void setTextDetailTitle(MoreInfo.Detail detail, boolean suffix) {
    	boolean b = mustWrite();
        if(suffix || b){
        	((TextView)findViewById(R.id.report_more_description)).setText(buildRequiredTitle(detail.description));
        }else{
        	((TextView)findViewById(R.id.report_more_description)).setText(detail.description);
        }
    }

    /**
     * 设置button名字、hint_text、说明及标题
     * @param button
     */
    public void setApolloData(Button button){
        // Without show info nothing here is set, and the defaults written earlier in onCreate
        // remain.
        MoreInfo showInfo = getShowInfo(getIntent());
        if (null != showInfo) {
            MoreInfo.Detail detail = showInfo.detail;
            button.setText(detail.button_desc);
            // The hint comes from the report item's own showInfo, not from the decoded MoreInfo.
            mMoreInfoEditText.setHint(mCopiedReportItem.showInfo.hint_text);
            setTextDetailTitle(detail, false);
            TextView title = (TextView) findViewById(R.id.txt_title);
            title.setText(detail.title);
        }
    }
    
    /**
     * 提交按钮点击事件
     * @param v
     */
    public void onReport(View v){
        // Submission goes ahead only if ReportUtil.canReportSubType accepts the current sub-type;
        // otherwise a long toast is shown and nothing is sent.
        if (ReportUtil.canReportSubType(subReportType)) {
            reportWithMoreInfo(mMoreInfoEditText.getText().toString());
        } else {
        	UglyToast.showLongCompleteMessage(false, this, getResources().getString(R.string.report_no_need_to_repeatedly_psnger));
        }
    }

    /**
     * Its presence marks a launch for a result, but reportWithMoreInfo checks it only after
     * IS_UP_DOWN_KEY.
     */
    protected static final String TO_THIS_REQUEST_CODE_KEY = "to_this_request_code";

    /**
     * Bundles text, photo paths, show info and map data into a finish broadcast, then picks one
     * path: eventUpdate when IS_UP_DOWN_KEY is present, updateReportedInfo when the request-code
     * extra is present, otherwise the broadcast plus a loading dialog. The two network paths send
     * only the first photo.
     */
    public void reportWithMoreInfo(final String content) {
        final Intent closePopMoreInfoIntent = new Intent(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        closePopMoreInfoIntent.putExtra("more_info_content_key", content);
        String imgPath = null;
        if (picSelectController != null) {
            List<String> imgList = picSelectController.getCompressedImageFilePaths();
            // All compressed photo paths go into the broadcast as an array; only the first one
            // becomes imgPath.
            if (imgList != null && imgList.size() > 0) {
                String[] gallery = new String[imgList.size()];
                for (int i = 0; i < imgList.size(); ++i) {
                    gallery[i] = imgList.get(i);
                }
                closePopMoreInfoIntent.putExtra("more_info_gallery_key", gallery);
                imgPath = imgList.get(0);
            }
        }

        // Show info is attached only when its top-level group list is non-empty; it carries the
        // selection flags set by the grids.
        if (mCopiedReportItem.showInfo != null && !mCopiedReportItem.showInfo.parallel_list.isEmpty()) {
            closePopMoreInfoIntent.putExtra("more_info_show_info_key", mCopiedReportItem.showInfo);
        }
        closePopMoreInfoIntent.putExtra("more_info_map_info_key", mCopiedReportItem.mapParameter);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(IS_UP_DOWN_KEY)) {
            eventUpdate(content, null, imgPath);
		}else if(intent != null && intent.hasExtra(TO_THIS_REQUEST_CODE_KEY)){
			updateReportedInfo(content, null, imgPath);
		}else {
			// In broadcast mode another component does the upload, and the response receiver
			// closes this screen once it answers while the dialog is still loading.
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(closePopMoreInfoIntent);
			hideInputMethod();

			// The dialog must exist and be loading for getReportResponseFinishReceiver to finish
			// the activity.
			loadingDialog = new KeyReportLoadingDialog(this);
			loadingDialog.showLoadingDialog(false, LanguageUtils.getLocalizedString(this, R.string.more_info_report_loading_text));
		}
    }

    /**
     * Same effect as the toolbar back button handled in onClick.
     */
    public void onBack(View v) {
    	backImplement();
    	hideInputMethod();
    }
    
    /**
     * Logs the quit event, broadcasts the finish action with an abandon extra instead of content,
     * and finishes. Returns false, so onKeyDown still passes the back key to the superclass.
     */
    public boolean backImplement(){
        CommonUtil.trackEventWithRealTimeParams("map_report_detailsquit_ck", getUserType(getIntent()),"",mCopiedReportItem.showInfo.report_type, realTimeParams, null);
        Intent abandonIntent = new Intent(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        abandonIntent.putExtra("more_info_abandon_key", "");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(abandonIntent);
        finish();
        return false;
    }

    /**
     * Overridable layout hook, called once by onCreate before any view lookup.
     */
    public int getLayOutId(){
        return R.layout.report_more_info_activity_new;
    }

    /**
     * Builds the screen in a fixed order: layout, report item, photo slots, keyboard insets, word
     * counter, titles and root grids, receivers, tracking, submit state and address row. Every
     * later step reads mCopiedReportItem, so the early finish-and-return when it is missing must
     * stay right after setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An optional global listener, if one is registered, is given the activity before the
        // layout is set.
        TransparentStatusBarManager.OnStatusBarTransparentListener listener = TransparentStatusBarManager.getInstance().getListener();
        if(listener != null){
            listener.onStatusBarTransparent(this);
        }
        setContentView(getLayOutId());
        mCopiedReportItem = getReportItem(getIntent());
        if (mCopiedReportItem == null) {
            finish();
            return;
        }

        contentScrollView = (ScrollView)findViewById(R.id.content_scroll_view);
        submitLayout = findViewById(R.id.report_more_submit_layout);

        findViewById(R.id.toolbar_main).setBackgroundColor(Color.TRANSPARENT);

        // Photos are always enabled here, and each of the three empty slots opens the photo menu.
        mShowAddPictures = true;
        findViewById(R.id.report_detail_images_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.report_detail_image_1_empty).setOnClickListener(this);
        findViewById(R.id.report_detail_image_2_empty).setOnClickListener(this);
        findViewById(R.id.report_detail_image_3_empty).setOnClickListener(this);

        detailImage1 = (ImageView)findViewById(R.id.report_detail_image_1);
        detailImage2 = (ImageView)findViewById(R.id.report_detail_image_2);
        detailImage3 = (ImageView)findViewById(R.id.report_detail_image_3);
        detailImage1Close = (ImageView)findViewById(R.id.report_detail_image_1_close);
        detailImage2Close = (ImageView)findViewById(R.id.report_detail_image_2_close);
        detailImage3Close = (ImageView)findViewById(R.id.report_detail_image_3_close);
        detailImage1Close.setOnClickListener(this);
        detailImage2Close.setOnClickListener(this);
        detailImage3Close.setOnClickListener(this);

        // Every pick result re-lays out the slots from the controller's compressed files and
        // rechecks the button.
        picSelectController = new PicSelectController(this, new PicSelectController.PicSelectResultListener() {
            @Override
            public void onPicSelectResult(@Nullable File resultFile, @Nullable Uri resultPicUri) {
                refreshImageViews();
                refreshSubmitButtonState();
            }
        });
        picSelectController.setIsDriverClient(false);
        picSelectController.setCompressConfig(3072 * 1024, 1024, 1024);

        if (getWindow() != null && getWindow().getDecorView() != null) {
            // A one-element array lets the inner listener remember the last keyboard state, since
            // captured locals must be effectively final; the submit bar changes only on a real
            // show or hide transition.
            final boolean[] showKeyboard = {false};
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(),
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                            boolean showKeyboardNow = insets.isVisible(WindowInsetsCompat.Type.ime());
                            if (showKeyboardNow != showKeyboard[0]) {
                                showKeyboard[0] = showKeyboardNow;
                                // INVISIBLE keeps the bar's layout space while the keyboard is up,
                                // unlike GONE.
                                submitLayout.setVisibility(showKeyboard[0] ? View.INVISIBLE : View.VISIBLE);
                                if (showKeyboard[0]) {
                                    // Keeps the focused input in sight above the keyboard.
                                    contentScrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            contentScrollView.fullScroll(View.FOCUS_DOWN);
                                        }
                                    });
                                }
                            }
                            return insets;
                        }
                    });
        }

        ((TextView)findViewById(R.id.report_more_description)).setText(buildRequiredTitle(LanguageUtils.getLocalizedString(this, R.string.more_info_report_more_desc)));
        ((TextView)findViewById(R.id.report_more_submit_btn)).setText(LanguageUtils.getLocalizedString(this, R.string.more_info_report_report_button_text));

    	mMoreInfoEditText = (EditText)findViewById(R.id.report_more_edit_text);
        final Button button = (Button)findViewById(R.id.report_more_submit_btn);

        View navUp = findViewById(R.id.action_bar_back);
        if (navUp != null) {
            navUp.setOnClickListener(this);
        }

        // The counter shows typed/limit from the start, beginning at 0, and is rewritten on every
        // text change.
        final int numLimit = getResources().getInteger(R.integer.more_info_input_max_length_new);
        final TextView inputWordLeftCount = (TextView) findViewById(R.id.input_word_left_count);
        inputWordLeftCount.setText(getResources().getString(R.string.more_info_input_word_left_count, 0, numLimit));

        // 输入框字数改变事件
        mMoreInfoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit updates the counter and rechecks the button, because typed text can
                // satisfy a required description.
                if (s != null) {
                    String string = getResources().getString(R.string.more_info_input_word_left_count, s.length(), numLimit);
                    inputWordLeftCount.setText(string);
                    refreshSubmitButtonState();
                }
            }
        });
        
        // Overrides the default description and button text set just above when show info exists.
        setApolloData(button);
        ArrayList<ParallelItemInfo> rootList = mCopiedReportItem.showInfo.parallel_list;
        final TextView title = (TextView) findViewById(R.id.txt_title);
        // With an inner popup, the item already chosen in the first group's list becomes the title
        // and its nested groups become the root grids, so that level is not shown again. The index
        // must be valid for that list.
        if (mCopiedReportItem.extraInfo.needInnerPopup) {
            int selectedIndex = mCopiedReportItem.extraInfo.bottomPopMenuSelectedIndex;
            EventItemInfo eventItemInfo = rootList.get(0).report_list.get(selectedIndex);
            title.setText(eventItemInfo.sub_report_title);
            if("新增地点".equals(eventItemInfo.sub_report_title)){
            	isPoiBaoCuo = true;
            }
            rootList = eventItemInfo.parallel_list;
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(Color.parseColor("#1A1A1A"));
        title.setTypeface(null, Typeface.BOLD);
        // A null parent view means nothing is removed, and the root grids get the ids (0,0), (0,1)
        // and so on.
        updateGridView(null, 0, mCopiedReportItem.showInfo.report_type, rootList);
        // The kill-self receiver lets another component close this screen by local broadcast.
        IntentFilter killSelfFilter = new IntentFilter();
        killSelfFilter.addAction(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mKillSelfReceiver, killSelfFilter);
		registerReportResponseFinishReceiver();

        // Same key as KEY_NAME_REAL_TIME_INFO; it is read before the show event so the tracking
        // includes it.
        if(getIntent()!=null && getIntent().hasExtra("report_key_name_real_time_info")){
        	realTimeParams = (RealTimeParams) getIntent().getSerializableExtra("report_key_name_real_time_info");
        }
        CommonUtil.trackEventWithRealTimeParams("map_report_details_sw", getUserType(getIntent()), null, null, realTimeParams, null);

        restoreTakenPictureUriInstance(savedInstanceState);

        // 决定提交按钮是否可按
        refreshSubmitButtonState();

       	// The address row appears for launches without the up-down flag or with it set to false,
       	// and only when a map parameter exists; otherwise it is hidden.
       	boolean isFix = getIntent() == null || !getIntent().hasExtra(IS_UP_DOWN_KEY)
       			|| !getIntent().getBooleanExtra(IS_UP_DOWN_KEY, false);

        if (isFix && mCopiedReportItem.mapParameter != null) {
        	addictionSetting();
            findViewById(R.id.address_text_wrapper).setOnClickListener(this);
        }else{
        	findViewById(R.id.address_text_wrapper).setVisibility(View.GONE);
        }
    }
    
    /**
     * True only when the report item's extraInfo demands a description; false when there is no
     * item.
     */
    public boolean mustWrite(){
    	if (mCopiedReportItem != null) {
    		if (mCopiedReportItem.extraInfo.mustWriteMessage) {
    			return true;
			}
		}
    	return false;
    }

    /**
     * onClick方法
     */
    @Override
    public void onClick(View v) {
    	// Clicks on back, address, the empty photo slots and the close buttons are told apart by
    	// view id.
    	if (v.getId() == R.id.action_bar_back) {
			backImplement();
			hideInputMethod();
		}else if(v.getId() == R.id.address_text_wrapper){
			hideInputMethod();
			// MapActivity gets the current map parameter and returns an edited one to
			// onActivityResult under the same extra key.
			Intent i = new Intent(this, MapActivity.class);
			i.putExtra("report_more_map_parameter_key", mCopiedReportItem.mapParameter);
			startActivityForResult(i, GO_MAP_ACTIVITY_REQUST_CODE);
            CommonUtil.trackEvent("map_report_changeissuelocation_ck", getUserType(getIntent()));
        } else if (v.getId() == R.id.report_detail_image_1_empty
				|| v.getId() == R.id.report_detail_image_2_empty
				|| v.getId() == R.id.report_detail_image_3_empty) {
			hideInputMethod();
			// The menu is built once and reused: index 0 calls handleTakeShot and index 1 calls
			// handleSelectPhoto.
			if (bottomListMenu == null) {
			    bottomListMenu = new BottomListMenu(this, findViewById(android.R.id.content), getResources().getStringArray(R.array.avatar_menu_2), false);
				bottomListMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
					@Override
					public void onItemSelected(int index) {
						if (picSelectController != null) {
							if (index == 0) {
								picSelectController.handleTakeShot(true);
							} else if (index == 1) {
							    // The gallery pick is capped at free slots, three minus the
							    // visible photos; for example, two shown leaves 1.
							    int remainImageNum = 3;
							    if (detailImage1.getVisibility() == View.VISIBLE) {
							        remainImageNum -= 1;
								}
                                if (detailImage2.getVisibility() == View.VISIBLE) {
                                    remainImageNum -= 1;
                                }
                                if (detailImage3.getVisibility() == View.VISIBLE) {
                                    remainImageNum -= 1;
                                }
								picSelectController.handleSelectPhoto(remainImageNum);
							}
						}
					}
				});
			}
			bottomListMenu.showDialog();
		} else if (v.getId() == R.id.report_detail_image_1_close) {
			// Closing photo k deletes compressed file k-1, then refreshImageViews redraws from the
			// remaining list, so later photos shift into earlier slots.
			detailImage1.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			if (picSelectController != null) {
				picSelectController.deleteCompressedImageFile(0);
			}
			refreshImageViews();
			refreshSubmitButtonState();
		} else if (v.getId() == R.id.report_detail_image_2_close) {
			detailImage2.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			if (picSelectController != null) {
				picSelectController.deleteCompressedImageFile(1);
			}
			refreshImageViews();
			refreshSubmitButtonState();
		} else if (v.getId() == R.id.report_detail_image_3_close) {
			detailImage3.setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			if (picSelectController != null) {
				picSelectController.deleteCompressedImageFile(2);
			}
			refreshImageViews();
			refreshSubmitButtonState();
		}
	}

   	/**
	* 在数据变化之后刷新图片显示。
	*/
	public final void refreshImageViews() {
		// Redraws the three slots from the controller's URI list. Slots up to the count show
		// photos with close buttons, and the next slot becomes an empty add slot with its click
		// listener. Later slots are INVISIBLE so they keep their space. Counts above three match
		// no branch and leave the slots as they were.
		if (picSelectController != null) {
			List<Uri> uris = picSelectController.getCompressedImageUris();
			int picNum = uris.size();
			if (picNum == 0) {
				detailImage1.setVisibility(View.GONE);
				detailImage1Close.setVisibility(View.GONE);
	        	findViewById(R.id.report_detail_image_1_empty).setOnClickListener(this);

				findViewById(R.id.report_detail_image_2_layout).setVisibility(View.INVISIBLE);

				findViewById(R.id.report_detail_image_3_layout).setVisibility(View.INVISIBLE);
			} else if (picNum == 1) {
	        	// Slot 1 now holds a photo, so its empty placeholder stops opening the menu.
	        	findViewById(R.id.report_detail_image_1_empty).setOnClickListener(null);
				detailImage1.setImageURI(uris.get(0));
				detailImage1.setVisibility(View.VISIBLE);
				detailImage1Close.setVisibility(View.VISIBLE);

                findViewById(R.id.report_detail_image_2_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.report_detail_image_2_empty).setOnClickListener(this);
				detailImage2.setVisibility(View.GONE);
				detailImage2Close.setVisibility(View.GONE);

				findViewById(R.id.report_detail_image_3_layout).setVisibility(View.INVISIBLE);
			} else if (picNum == 2) {
	        	findViewById(R.id.report_detail_image_1_empty).setOnClickListener(null);
				detailImage1.setImageURI(uris.get(0));
				detailImage1.setVisibility(View.VISIBLE);
				detailImage1Close.setVisibility(View.VISIBLE);

                findViewById(R.id.report_detail_image_2_layout).setVisibility(View.VISIBLE);
	        	findViewById(R.id.report_detail_image_2_empty).setOnClickListener(null);
				detailImage2.setImageURI(uris.get(1));
				detailImage2.setVisibility(View.VISIBLE);
				detailImage2Close.setVisibility(View.VISIBLE);

				findViewById(R.id.report_detail_image_3_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.report_detail_image_3_empty).setOnClickListener(this);
				detailImage3.setVisibility(View.GONE);
				detailImage3Close.setVisibility(View.GONE);
			} else if (picNum == 3) {
	        	findViewById(R.id.report_detail_image_1_empty).setOnClickListener(null);
				detailImage1.setImageURI(uris.get(0));
				detailImage1.setVisibility(View.VISIBLE);
				detailImage1Close.setVisibility(View.VISIBLE);

                findViewById(R.id.report_detail_image_2_layout).setVisibility(View.VISIBLE);
	        	findViewById(R.id.report_detail_image_2_empty).setOnClickListener(null);
				detailImage2.setImageURI(uris.get(1));
				detailImage2.setVisibility(View.VISIBLE);
				detailImage2Close.setVisibility(View.VISIBLE);

				findViewById(R.id.report_detail_image_3_layout).setVisibility(View.VISIBLE);
	        	findViewById(R.id.report_detail_image_3_empty).setOnClickListener(null);
				detailImage3.setImageURI(uris.get(2));
				detailImage3.setVisibility(View.VISIBLE);
				detailImage3Close.setVisibility(View.VISIBLE);
			}
		}
	}

    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Releases what onCreate set up: the queued tip runnable, the photo controller, the insets
     * listener and both receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null && hideTipsRunnable != null) {
            mHandler.removeCallbacks(hideTipsRunnable);
        }
        if(picSelectController != null){
			picSelectController.destroy();
		}
		if (getWindow() != null && getWindow().getDecorView() != null) {
  	    	ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);
		}
		cancelKillSelfReceiver();
        unRegisterReportResponseReceiver();    

    }

    /**
     * Repeat calls do nothing: the field is nulled after unregistering, and an
     * IllegalArgumentException for a receiver that is not registered is ignored.
     */
    public void cancelKillSelfReceiver() {
        if (null != mKillSelfReceiver) {
            try {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mKillSelfReceiver);
            } catch (IllegalArgumentException ex) {
                // ignore this exception.
            }
            mKillSelfReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backImplement runs on a first back press and returns false in every case, so the key
        // also reaches super.onKeyDown.
        if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK && backImplement()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any permission result hides the permission description overlay.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDescUtil.INSTANCE.hidePermissionDesc();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreTakenPictureUriInstance(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
    
    @Override
	public void onStart() {
		super.onStart();
	}	

    public void registerReportResponseFinishReceiver() {
		receiver = getReportResponseFinishReceiver();
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(Constant.REPORT_RESPONSE_FINISH_BROADCAST);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, refreshFilter);
	}
    
    /**
	 * 上报回应的receiver，收到后关闭loading并结束页面
	 */
	public BroadcastReceiver getReportResponseFinishReceiver() {
		// Finishes only while a loading dialog is active, meaning after a broadcast-mode submit;
		// other response broadcasts are ignored.
		return new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (loadingDialog != null && loadingDialog.isLoading()) {
					loadingDialog.removeLoadingDialog();
					finish();
				}
			}
		};
	}
    
    
    /**
     * Any exception while unregistering is logged and swallowed.
     */
    public void unRegisterReportResponseReceiver() {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        } catch (Exception e) {
            PoiBaseLog.i(TAG, "unRegisterReportResponseReceiver");
        }
	}
    
	public boolean restoreTakenPictureUriInstance(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return false;
		}
		savedInstanceState.getString(LAST_TOKEN_IMAGE_URI_KEY);
		savedInstanceState.remove(LAST_TOKEN_IMAGE_URI_KEY);
		return false;
	}

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int newOrientation = newConfig.orientation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the returned map parameter replaces the stored one, and its
        // address is shown.
        if(resultCode==-1&&requestCode==GO_MAP_ACTIVITY_REQUST_CODE){
        	mCopiedReportItem.mapParameter = (MapParameter) data.getSerializableExtra("report_more_map_parameter_key");
        	setAddress(mCopiedReportItem.mapParameter.address, mCopiedReportItem.mapParameter.addressAmend);
        }
    }


    /**
     * Stores the amended address in the map parameter and shows address, leaving the plain address
     * field to callers. Returns false when the address view is missing.
     */
    public boolean setAddress(String address, String addressAmend){
        TextView addressTextView = (TextView)findViewById(R.id.address_text);
        if(addressTextView == null){
            return false;
        }
        mCopiedReportItem.mapParameter.addressAmend = addressAmend;
        
        addressTextView.setText(address);
        return true;
    }


    /**
     * An address from a suggestion is shown as given. Otherwise a loading text fills both fields
     * while reverseTop looks the address up and overwrites them in its callback. Returns true on
     * the suggestion path and setAddress's result otherwise.
     */
    public boolean addictionSetting(){
    	MapParameter mapParameter = mCopiedReportItem.mapParameter;
    	String address = mapParameter.address;
    	
        if(mapParameter.isFromSug){
            //来自sug，直接键入地址
            setAddress(address, mapParameter.addressAmend);
        }else{
            address = LanguageUtils.getLocalizedString(this, R.string.report_more_address_loading);
            reverseTop();
            return setAddress(address, address);
        }
        return true;
    }

    /**
     * 刷新页面上的提交按钮状态：
     * 必选标签都已选择，且说明文字非必填、已填写或已添加图片时，按钮才可用。
     **/
    public void refreshSubmitButtonState() {
        // Returns early until onCreate has bound the text field.
        if (mMoreInfoEditText == null) {
            return;
        }
        boolean canFinishStep1 = gridViewFinish();

        // Whether text is required is read back from the rendered description, as a title ending
        // with the star suffix from buildRequiredTitle. Example: all required grids picked, a
        // starred title, empty text and no photo give false; a photo or any non-blank text then
        // enables the button.
        String requiredTitle = ((TextView)findViewById(R.id.report_more_description)).getText().toString();

        boolean hasText = !(TextUtils.isEmpty(requiredTitle));
        boolean isRequiredText = hasText && requiredTitle.endsWith(getString(R.string.more_info_title_text_input_suffix_needed_star));

        // A photo counts only if the first slot shows one, which refreshImageViews ensures
        // whenever at least one photo exists.
        boolean hasImage = mShowAddPictures && detailImage1 != null && detailImage1.getVisibility() == View.VISIBLE;

        // trim makes whitespace-only text count as empty.
        boolean canFinishStep2 = (!isRequiredText || mMoreInfoEditText.getText().toString().trim().length() > 0 || hasImage);
        boolean isButtonEnable = canFinishStep1 && canFinishStep2;
        ((Button) findViewById(R.id.report_more_submit_btn)).setEnabled(isButtonEnable);
    }

    /**
     * Returns false as soon as any child's tag says unfinished; an empty or missing wrapper counts
     * as finished, and so do untagged children.
     */
    public boolean gridViewFinish() {
        LinearLayout oneSubtypeLayout = (LinearLayout) findViewById(R.id.subtype_wrapper);
        if (oneSubtypeLayout != null && oneSubtypeLayout.getChildCount() > 0) {
            int n = oneSubtypeLayout.getChildCount();
            for (int i = n - 1; i >= 0; --i) {  // 从最底层开始逆向查
                View gridView = oneSubtypeLayout.getChildAt(i);
                if (!getGridViewIsFinishedTag(gridView)) {  // 只要有未完成，就不用再查。
                    return false;
                }
            }
            return true;
        }
        return true;
    } 

    /**
     * Seeds the map parameter with the default position as strings, then asks
     * CommonUtil.reverseTop for an address; the callbacks write the address and poiid back into
     * the shared map parameter.
     */
    public void reverseTop(){
    	if (mCopiedReportItem != null && mCopiedReportItem.mapParameter != null) {
    		LatLng startPoint = CommonUtil.getDefaultPosition(NewMoreInfoActivity.this);
    		
         mCopiedReportItem.mapParameter.latitude = String.valueOf(startPoint.latitude);
         mCopiedReportItem.mapParameter.longitude = String.valueOf(startPoint.longitude);
         
	         CommonUtil.reverseTop(this, startPoint, mCopiedReportItem.mapParameter.bussinessId, new CommonUtil.ReverseCallback() {
	     		
	     		@Override
	     		public void onReverseSuccess(String address, String addressAmend, String bussinessId) {
	     			mCopiedReportItem.mapParameter.address = address;
	     			mCopiedReportItem.mapParameter.poiid = bussinessId;
	     			setAddress(address, addressAmend);
	     			// The tip's visibility comes from isShowLocationClickTip, which also records
	     			// that the tip was shown.
	     			findViewById(R.id.location_click_tips_container).setVisibility(isShowLocationClickTip() ? View.VISIBLE : View.GONE);
	     		}
	     		
	     		@Override
	     		public void onReverseFail(int i, Exception e) {
	     			String deaultAddress = LanguageUtils.getLocalizedString(NewMoreInfoActivity.this, R.string.report_more_default_address);
	     			mCopiedReportItem.mapParameter.address = deaultAddress;
	     			mCopiedReportItem.mapParameter.poiid ="";
	     			setAddress(deaultAddress, deaultAddress);
	     		}
	     	});
    	}
     }
    
    /**
     * 判断是否要显示位置点击提示，只在第一次时显示，10秒后清除提示任务
     * @return
     */
    public boolean isShowLocationClickTip(){
        // A counter in shared preferences outlasts restarts. tips_num 0 shows the tip and is
        // raised to 1, so every later call returns false. apply writes asynchronously.
        SharedPreferences perf = SystemUtils.getSharedPreferences(this, "report_location_tip_num_sp", 0);
        int tipsNum = perf.getInt("tips_num", 0);
        boolean isShow = tipsNum < 1;
        if (isShow) {
            Editor edit = perf.edit();
            tipsNum++;
            edit.putInt("tips_num", tipsNum);
            edit.apply();

            // After 10000 ms the runnable clears the field; onDestroy removes it if it is still
            // queued.
            if (hideTipsRunnable == null) {
                hideTipsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideTipsRunnable = null;
                    }
                };
            }
            if (mHandler != null) {
                mHandler.postDelayed(hideTipsRunnable, 10000);
            }
        }
        return isShow;
    }

	public void updateReportedInfo(final String content, String audioPath, String imgPath) {
    		
    		// The base host comes from a system property with a built-in fallback; any trailing
    		// slash is stripped before /trafficevent is appended.
    		RpcServiceReport reportService = NetworkParameter.getRpcService(
    				this,
    				System.getProperty("kf.mappoi.host", "https://map-poi.example").replaceAll("/$", "") + "/trafficevent");
    		// Identifies the report being updated and is echoed back to the caller in the result
    		// intent.
    		final String reportedId = getIntent() != null ? getIntent().getStringExtra("report_more_message_reported_id_key") : "";
    		
    		/** 事件上报回调 */
    		final RpcService.Callback<ReportResult> reportCallback = new RpcService.Callback<ReportResult>() {
    			// Failures are tracked and logged, then the toast goes through runOnUiThread to
    			// keep UI work on the main thread.
    			@Override
    			public void onFailure(IOException e) {
    				HttpOmega.trackMapHttpResException("/trafficevent", e);
                    LogUtils.e("ReportTrace", e, "Response failure in updateReportedInfo.");
    				runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						UglyToast.showLongInfo(NewMoreInfoActivity.this, "上报失败，请您稍后再试", false);
    					}
    				});
    				return;
    			}

    			@Override
    			public void onSuccess(final ReportResult result) {
    				LogUtils.e("ReportTrace", "updateReportedInfo onSucces result:" + result);
    				// A null body counts as failure. Any non-null result shows the server's
    				// toast_message, returns RESULT_OK with the reported id, and finishes.
    				if (null == result) {
    					HttpOmega.trackMapHttpResRetFail("/trafficevent");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UglyToast.showLongInfo(NewMoreInfoActivity.this, "上报失败，请您稍后再试", false);
							}
						});
    					return;
    				} else {
    					runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							UglyToast.showLongCompleteMessage(false, NewMoreInfoActivity.this, result.toast_message);
    						}
    					});
						setResult(RESULT_OK, new Intent().putExtra("report_more_message_reported_id_key",reportedId));
    					finish();
                		hideInputMethod();
    				}
    			}

    		};

    		Intent intent = getIntent();
    		if (null != intent) {
    			File audioFile = CommonUtil.getFile(audioPath);
    			// Text is sent only when no audio file resolved; with an audio file the content
    			// goes out empty.
    			String updateContent = audioFile != null ? "" : content;
    			// The token is empty unless a token-carrying launch supplied one.
    			String token = intent.hasExtra(KEY_NAME_TOKEN) ? intent.getStringExtra(KEY_NAME_TOKEN): "";
				reportService.reportImplement(
            			NetworkParameter.getUpdateParameter(this, mCopiedReportItem, reportedId, intent.getStringExtra(IMEI_KEY),
            					updateContent, mCopiedReportItem.mapParameter, token),
                		"", null, CommonUtil.getFile(imgPath), audioFile, "", "", reportCallback);
    		} else {
    			LogUtils.e("ReportTrace", "Update info error, intent null.");
    		} 
    	}

	public void eventUpdate(final String content, String audioPath, String imgPath) {
		// Created lazily and kept for later submits.
		if (eventVoteService == null) {
			eventVoteService = NetworkParameter.getRpcService1(this, RpcServiceEventVote.class, System.getProperty("kf.mappoi.host", "https://map-poi.example"));
		}
		final String reportedId = getIntent() != null ? getIntent().getStringExtra("report_more_message_reported_id_key") : "";

		RpcService.Callback<EventUpdateResult> reportCallback = new RpcService.Callback<EventUpdateResult>() {
			@Override
			public void onFailure(IOException e) {
				HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
				trackCommit(false);
				LogUtils.e("ReportTrace", e, "Response failure in updateReportedInfo.");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UglyToast.showLongInfo(NewMoreInfoActivity.this, "更新失败，请您稍后再试", false);
					}
				});
			}

			@Override
			public void onSuccess(final EventUpdateResult result) {
				trackCommit(true);
				LogUtils.e("ReportTrace", "updateReportedInfo onSucces result:" + result);
				if (null == result || result.errno != 0 || result.updateErrno != 0) {
    					HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UglyToast.showLongInfo(NewMoreInfoActivity.this, "更新失败，请您稍后再试", false);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UglyToast.showLongCompleteMessage(false, NewMoreInfoActivity.this, "更新成功，感谢您的反馈");
						}
					});
					setResult(RESULT_OK, new Intent().putExtra("report_more_message_reported_id_key", reportedId));
					finish();
					hideInputMethod();
				}
			}

			// Builds analytics params from the static real-time info and navigation flag:
			// page_status when real-time info exists, navi_status 2 for full navigation and 1
			// otherwise, plus a fixed entrance_id.
			private void trackCommit(boolean isSucceed) {
            	HashMap<String, Object> params = new HashMap<String, Object>();
            	RealTimeInfo realTimeInfo = mRealTimeInfo;
            	if (realTimeInfo!=null) {
            		params.put("page_status", CommonUtil.getPageStatus(realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId()));
				}
                if (isFullNavi) {
            		params.put("navi_status", 2);
				}else {
            		params.put("navi_status", 1);
				}
                params.put("entrance_id", 7);
                if (isSucceed) {
                	Omega.trackEvent("map_report_succeed", params);
				}else {
					Omega.trackEvent("map_report_failed", params);
				}
            	
			}
		};

		if (null != getIntent()) {
			/** 请求参数 */
			String eventId = getIntent().getStringExtra(KEY_NAME_EVENT_ID);
			String reportType = getIntent().getStringExtra(KEY_NAME_REPORT_TYPE);
			String buttonType = getIntent().getStringExtra(KEY_NAME_BUTTON_TYPE);
			// FixInfo arrives as a serializable extra written only by the long jumpToThisForResult
			// and is passed on unchanged.
			FixInfo fixInfo = (FixInfo) getIntent().getSerializableExtra(KEY_NAME_FIX_INFO);

			File audioFile = CommonUtil.getFile(audioPath);
			// As in updateReportedInfo, the text is replaced by an empty string when an audio file
			// resolved.
			HashMap<String, Object> queryParams = NetworkParameter.getEventUpdateParameter(fixInfo, eventId, reportType, buttonType, audioFile != null ? "" : content, getApplicationContext());
			File ivFile = CommonUtil.getFile(imgPath);
			eventVoteService.eventUpdate(queryParams,
            		"", null, ivFile, audioFile, reportCallback);
		} else {
			LogUtils.e("ReportTrace", "Update info error, intent null.");
		}
	}
	

	/**
	 * Returns false until onCreate binds the text field; otherwise it hides the keyboard for that
	 * field's window and returns true.
	 */
	public boolean hideInputMethod(){
		if (mMoreInfoEditText != null) {
			((InputMethodManager)SystemUtils.getSystemService(this, Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mMoreInfoEditText.getWindowToken(), 0);
			return true;
		}
		return false;
	}

    /**
     * Present to satisfy OnFocusChangeListener; focus changes have no effect.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
