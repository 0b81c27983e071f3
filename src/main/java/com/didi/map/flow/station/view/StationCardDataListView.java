/*
 * Shows a station card with two linked wheels: the first lists station names, the second lists the
 * function areas of the selected station. bindData stores the station data and tracking entity,
 * sets the texts and fills both wheels at their default selection. Scrolling the first wheel
 * reloads the second and reports that station's first area; scrolling the second reports the
 * chosen area. setSelectedPoi moves both wheels to the area that recommends a given POI. Clicks on
 * back, confirm and not-in-airport go to the listener and log a tracking event tagged with
 * pageMode.
 */
package com.didi.map.flow.station.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.didi.map.flow.station.view.wheel.Wheel;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapUtil;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点与功能区选择列表View
 */
public class StationCardDataListView extends ConstraintLayout implements View.OnClickListener {

    private OnMapStationDataListListener listener;
    private TextView topTitleView; // 上topTitle
    private TextView contentTextView;

    /**
     * Stays -1 until setPageMode; it is passed to every tracking call.
     */
    private int pageMode = -1;

    /**
     * Both name lists start empty and are replaced whenever a station's data is bound or chosen.
     */
    private List<String> stationNames = new ArrayList<>();
    private List<String> functionAreaNames = new ArrayList<>();
    private Wheel firstWheel;
    private Wheel secondWheel;
    private ImageView backView = null;
    private Button confirmButton = null;
    private View notInAirportLayout = null;
    private TextView notInAirportText = null;
    /**
     * Set by any wheel change and reported on confirm. It is only cleared through setHasScrolled.
     */
    private boolean hasScrolled = false;
    /**
     * While null, both wheel listeners do nothing.
     */
    private StationV2Info stationInfo = null;
    private MapStationTrackEntity trackEntity = null;

    public interface OnMapStationDataListListener {
        void onFunctionAreaSelected(StationV2FunctionAreaList station, StationV2FunctionArea area);

        void onBackClick();

        void onNotInAirportClick();

        void onConfirmClick();
    }

    public StationCardDataListView(Context context) {
        super(context);
        init();
    }

    public StationCardDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationCardDataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_list_data_view, this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        this.setBackgroundResource(R.drawable.map_station_dialog_bg);

        backView = (ImageView)findViewById(R.id.map_station_back);
        backView.setOnClickListener(this);

        topTitleView = findViewById(R.id.map_station_dialog_top_title);
        contentTextView = findViewById(R.id.map_station_content_text);
        confirmButton = (Button)findViewById(R.id.map_station_confirm_button);
        confirmButton.setOnClickListener(this);
        notInAirportLayout =  findViewById(R.id.map_station_not_in_airport_layout);
        notInAirportLayout.setOnClickListener(this);
        notInAirportText = (TextView)findViewById(R.id.map_station_list_not_in_airport_tv);

        firstWheel = (Wheel) findViewById(R.id.map_station_first_wheel_simple);
        secondWheel = (Wheel) findViewById(R.id.map_station_second_wheel_simple);

        firstWheel.setData(stationNames);
        firstWheel.setData(stationNames);
        firstWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public void onItemChanged(int select) {
                // Scrolls before bindData supplies station data are ignored.
                if (stationInfo == null) {
                    return;
                }

                String stationName = firstWheel.getItem(select);
                hasScrolled = true;
                if(!TextUtils.isEmpty(stationName) && stationInfo != null){
                    StationV2FunctionAreaList stationFunctionAreaList = stationInfo.getStationV2FunctionAreaList(stationName);
                    // A station with no areas leaves the second wheel showing its previous
                    // content.
                    if(stationFunctionAreaList == null || CollectionUtil.isEmpty(stationFunctionAreaList.areaFunctionList)){
                        return;
                    }
                    functionAreaNames = stationFunctionAreaList.getFunctionAreaNameList();
                    secondWheel.setData(functionAreaNames);
                    // Resets the second wheel to the first area and reports that area to the
                    // listener.
                    secondWheel.setSelectedIndex(0);
                    if(listener != null){
                        listener.onFunctionAreaSelected(stationFunctionAreaList, stationFunctionAreaList.areaFunctionList.get(0));
                    }

                }
            }
        });

        secondWheel.setData(functionAreaNames);

        secondWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public void onItemChanged(int select) {
                if (stationInfo == null) {
                    return;
                }
                hasScrolled = true;

                // Resolves the station from the first wheel's current index. The name must map to
                // an area list, since the result is dereferenced without a check.
                String station = firstWheel.getItem(firstWheel.getSelectedIndex());
                StationV2FunctionAreaList stationFunctionAreaList = stationInfo.getStationV2FunctionAreaList(station);
                StationV2FunctionArea area = stationFunctionAreaList.getFunctionArea(secondWheel.getItem(select));
                if(listener != null){
                    listener.onFunctionAreaSelected(stationFunctionAreaList, area);
                }
            }
        });
    }

    /**
     * Needs bindData to have set a station info with a non-null station list. The search walks
     * stations, then areas, then recommended POIs, comparing ids case-insensitively, and stops at
     * the first match. For a match at station 1, area 2, the first wheel selects station 1's name
     * and the second wheel is reloaded with station 1's areas, selecting area 2. With no match,
     * neither wheel changes.
     */
    public void setSelectedPoi( @NonNull RpcPoiBaseInfo poi) {
        int i,j;
        int position1 = -1;
        int position2 = -1;

        outer_loop:
        for(i=0; i < stationInfo.stationList.size(); i++){
            StationV2FunctionAreaList area = stationInfo.stationList.get(i);
            if(area == null || area.areaFunctionList == null){
                continue;
            }

            for(j = 0;j < area.areaFunctionList.size(); j++){
                StationV2FunctionArea funtionArea = area.areaFunctionList.get(j);
                if(funtionArea == null || funtionArea.areaRecPoi == null){
                    continue;
                }

                for(int k = 0;k < funtionArea.areaRecPoi.size(); k++){
                    RpcPoi rpcPoi = funtionArea.areaRecPoi.get(k);
                    if(rpcPoi == null || !rpcPoi.isBaseInforNotEmpty()){
                        continue;
                    }

                    if(rpcPoi != null && rpcPoi.isBaseInforNotEmpty() && rpcPoi.base_info.poi_id.equalsIgnoreCase(poi.poi_id)){
                        position1 = i;
                        position2 = j;
                        break outer_loop;
                    }
                }
            }
        }

        if(position1 >=0 && position2 >= 0){
            firstWheel.setData(stationNames);
            firstWheel.setSelectedIndex(firstWheel.indexOf(stationInfo.stationList.get(position1).name));
            functionAreaNames = stationInfo.stationList.get(position1).getFunctionAreaNameList();
            secondWheel.setData(functionAreaNames);
            secondWheel.setSelectedIndex(secondWheel.indexOf(stationInfo.stationList.get(position1).areaFunctionList.get(position2).functionArea));
        }

    }


    public void setOnStationListlistener(OnMapStationDataListListener listener){
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.map_station_back){
            if(listener != null){
                listener.onBackClick();
            }
            // The tracking call runs even when no listener is set, and likewise for the other two
            // buttons.
            MapFlowOmegaUtils.trackFunctionCardBack(trackEntity, pageMode);

        }else if(view.getId() == R.id.map_station_confirm_button){
            if(listener != null && listener != null){
                listener.onConfirmClick();
            }
            MapFlowOmegaUtils.trackFunctionCardConfirm(trackEntity, hasScrolled, pageMode);
        }else if(view.getId() == R.id.map_station_not_in_airport_layout){
            if(listener != null){
                listener.onNotInAirportClick();
            }
            MapFlowOmegaUtils.trackFunctionCardExit(trackEntity, pageMode);
        }
    }


    /**
     * Showing the back button hides the not-in-airport entry and sets the title's left margin to
     * 10 dp; hiding it does the reverse with 18 dp.
     */
    public final void setBackButtonMode(boolean needShow){
        if(needShow){
            backView.setVisibility(VISIBLE);
            notInAirportLayout.setVisibility(GONE);
            setMarginLeftForTopTitle(10);

        }else{
            backView.setVisibility(GONE);
            notInAirportLayout.setVisibility(VISIBLE);
            setMarginLeftForTopTitle(18);
        }
    }

    private void setMarginLeftForTopTitle(int left){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)topTitleView.getLayoutParams();
        params.leftMargin = MapUtil.dpToPx(getContext(), left);
        topTitleView.setLayoutParams(params);
    }

    /**
     * Builds the quoted "station-area" pair from both wheels' current items, followed by a string
     * resource. For station T2 and area Gate 3 this yields "T2-Gate 3" in quotes plus that text.
     */
    public String getBubbleText(){
        String stationAddress = "\"" + firstWheel.getItem(firstWheel.getSelectedIndex()) +
                "-" + secondWheel.getItem(secondWheel.getSelectedIndex()) + "\"";
        return stationAddress + getResources().getString(R.string.map_station_rec_departure_text);
    }

    public final void bindData(StationV2Info stationInfo, MapStationTrackEntity trackEntity) {

        // Both fields are stored before the null check, so passing null also turns the wheel
        // listeners off.
        this.stationInfo = stationInfo;
        this.trackEntity = trackEntity;

        if (stationInfo == null) {
            return;
        }

        topTitleView.setText(stationInfo.topTitle);

        // An empty bottom text leaves the previous content text in place.
        if(!TextUtils.isEmpty(stationInfo.bottomText)) {
            MapFlowViewCommonUtils.setAddressText(contentTextView,  stationInfo.bottomText, R.color.map_station_address_content_text_color);
        }


        notInAirportText.setText(stationInfo.exitext);
        bindStations(stationInfo);
    }



    /**
     * Picks the default station list, falling back to the first station, then the default area,
     * falling back to that station's first area. Names are refreshed even when the station list is
     * null, but the wheels are only refilled when a station is found.
     */
    private void bindStations(@NonNull StationV2Info stationInfo){

        stationNames = stationInfo.getStationNameList();
        if(stationInfo.stationList == null){
            return;
        }

        StationV2FunctionAreaList functionAreaList = stationInfo.getDefaultSelectedFunctionAreaList();
        if(functionAreaList == null && !CollectionUtil.isEmpty(stationInfo.stationList)){
            functionAreaList = stationInfo.stationList.get(0);
        }

        if(functionAreaList == null){
            return;
        }

        firstWheel.setData(stationNames);
        firstWheel.setSelectedIndex(firstWheel.indexOf(functionAreaList.name));

        functionAreaNames = functionAreaList.getFunctionAreaNameList();
        secondWheel.setData(functionAreaNames);
        StationV2FunctionArea functionArea = functionAreaList.getDefaultSelectedFunctionArea();
        if(functionArea == null && functionAreaList != null &&
                !CollectionUtil.isEmpty(functionAreaList.areaFunctionList)){

            functionArea = functionAreaList.areaFunctionList.get(0);
        }
        if(functionArea != null){
            secondWheel.setSelectedIndex(secondWheel.indexOf(functionArea.functionArea));
        }


    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Lets the caller reset the scroll flag before a new selection session.
     */
    public void setHasScrolled(boolean hasScrolled) {
        this.hasScrolled = hasScrolled;
    }
}
