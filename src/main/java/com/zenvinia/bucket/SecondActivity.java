/*
 * Shows a fixed set of remote images. After the layout is inflated, each of the eight URLs gets
 * its own ImageView appended to the layout container, and Glide loads the picture into that view
 * asynchronously.
 */
package com.zenvinia.bucket;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zenvinia.rider.R;

public class SecondActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second);

        // Container from activity_second that receives every generated ImageView; the cast assumes
        // that id names a LinearLayout.
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_second);

        // Mix of PNG, WebP and GIF sources, all loaded through the same Glide call below.
        String[] imagesList = new String[]{
                "https://gift-static.rideapp.example/static/kfpub/3009/zzhhsj_0509.png",
                "https://gift-static.rideapp.example/static/kfpub/3009/msjdc_0509.png",
                "https://misc.aotu.io/ONE-SUNDAY/world_cup_2014_42.webp",
                "https://misc.aotu.io/ONE-SUNDAY/BladeRunner.webp",
                "https://gift-static.rideapp.example/static/kfpub/3009/zzhhsj.gif",
                "https://gift-static.rideapp.example/static/kfpub/3009/msjdc.gif",
                "https://gift-static.rideapp.example/static/kfpub/0/Native_ctc2@3x.png",
                "https://gift-static.rideapp.example/static/kfpub/0/Native_cts@3x.png"

        };

        for (String url : imagesList) {

            ImageView imageView = new ImageView(this);

            // Width follows the image and height is fixed at 300 pixels, so every row has the same
            // height whatever the source size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    300
            );

            layoutParams.bottomMargin = 50;
            layoutParams.topMargin = 50;

            linearLayout.addView(imageView, layoutParams);

            Glide.with(imageView).load(url).into(imageView);

        }

    }
}
