/*
 * Shows the station welcome page: bindInfo fills the title, body and exit texts from the station
 * info, and the confirm button and the not-in-airport row are the only click sources. Each click
 * sends one tracking event with the stored entity and notifies the registered listener, if any.
 */
package com.didi.map.flow.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.poi.StationV2Info;

public class StationCardWelcomView extends ConstraintLayout implements View.OnClickListener {

    public interface OnMapStationWelcomePageListener {

        void onNotInAirportClicked();

        void onConfirmClicked();
    }

    private ImageView headImage = null;
    private TextView titleView = null;
    private TextView contentView = null;
    private Button confirmButton = null;
    private View notInAirportLayout = null;
    private TextView notInAirportText = null;
    private StationV2Info stationInfo = null;
    private MapStationTrackEntity trackEntity = null;
    /**
     * May stay null; clicks are then only tracked.
     */
    private OnMapStationWelcomePageListener welcomePageListener;

    public StationCardWelcomView(Context context) {
        super(context);
        initViews();
    }

    public StationCardWelcomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationCardWelcomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_welcome_view, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.map_station_dialog_bg);

        headImage = rootView.findViewById(R.id.map_station_welcome_dialog_head);
        titleView = rootView.findViewById(R.id.map_station_welcome_select_dialog_title);
        contentView = rootView.findViewById(R.id.map_station_welcome_select_dialog_content);
        confirmButton = rootView.findViewById(R.id.map_station_welcome_confirm_button);
        // This view is the click listener for both clickable children, and onClick tells them
        // apart by view id.
        confirmButton.setOnClickListener(this);
        notInAirportLayout = rootView.findViewById(R.id.map_station_welcome_not_in_airport_layout);
        notInAirportLayout.setOnClickListener(this);
        notInAirportText = rootView.findViewById(R.id.map_station_welcome_not_in_airport_tv);
    }

    /**
     * The tracking entity is stored even when stationInfo is null, so clicks still track; in that
     * case the text views keep whatever they showed before.
     */
    public final void bindInfo(StationV2Info stationInfo, MapStationTrackEntity trackEntity) {
        this.stationInfo = stationInfo;
        this.trackEntity = trackEntity;
        if (stationInfo == null) {
            return;
        }
        titleView.setText(stationInfo.welcomeText);
        contentView.setText(stationInfo.welcomeTextV2);
        notInAirportText.setText(stationInfo.exitext);
    }

    @Override
    public void onClick(View view) {
        // Confirm notifies the listener before tracking, while the exit branch tracks first; in
        // the parent card, confirm starts the page switch, which sends its own tracking event.
        if (view.getId() == R.id.map_station_welcome_confirm_button) {
            if (welcomePageListener != null) {
                welcomePageListener.onConfirmClicked();
            }
            MapFlowOmegaUtils.trackWelcomeCardConfirm(trackEntity);
        } else if (view.getId() == R.id.map_station_welcome_not_in_airport_layout) {
            MapFlowOmegaUtils.trackWelcomeCardExit(trackEntity);
            if (welcomePageListener != null) {
                welcomePageListener.onNotInAirportClicked();
            }
        }
    }

    public void setOnStationWelcomePagelistener(OnMapStationWelcomePageListener listener) {
        welcomePageListener = listener;
    }
}
