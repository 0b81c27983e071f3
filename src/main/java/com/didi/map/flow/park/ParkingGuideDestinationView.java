/*
 * Custom vertical LinearLayout showing a destination pin above an optional parking-number label.
 * Every constructor chains to the four-argument one. That constructor inflates the layout into
 * this view, finds the container and text view, applies an asset font to the number and loads the
 * pin image from assets. setParkingNumber then shows or hides the number container.
 */
package com.didi.map.flow.park;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.map.flow.R;

import java.io.IOException;
import java.io.InputStream;

public class ParkingGuideDestinationView extends LinearLayout {

    public final ViewGroup parkingNumberContainer;
    public final TextView parkingNumberView;

    public ParkingGuideDestinationView(Context context) {
        this(context, null);
    }

    public ParkingGuideDestinationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkingGuideDestinationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ParkingGuideDestinationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(
                R.layout.bubble_park_guide_line_destination, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        parkingNumberContainer = (ViewGroup) findViewById(R.id.ll_park_guide_line_destination);
        parkingNumberView = (TextView) findViewById(R.id.tv_destination_parking_number);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/BarlowSemiCondensedMedium.ttf");
        if (tf != null) {
            parkingNumberView.setTypeface(tf);
        }

        ImageView pinView = (ImageView) findViewById(R.id.iv_park_guide_destination_pin);
        Bitmap pinBitmap = null;
        // try-with-resources closes the asset stream; a failed open, or data BitmapFactory cannot
        // decode, leaves pinBitmap null, and setImageBitmap(null) then shows no pin.
        try (InputStream pinStream = context.getAssets().open("walknavi/walk_navi_order_end_point_in_map.png")) {
            pinBitmap = BitmapFactory.decodeStream(pinStream);
        } catch (IOException ignored) {
        }
        pinView.setImageBitmap(pinBitmap);
    }

    public void setParkingNumber(String parkingNumber) {
        // Null or empty hides the whole container; the earlier text stays in the view, only
        // hidden.
        if (TextUtils.isEmpty(parkingNumber)) {
            parkingNumberContainer.setVisibility(GONE);
        } else {
            parkingNumberContainer.setVisibility(VISIBLE);
            parkingNumberView.setText(parkingNumber);
        }
    }
}
