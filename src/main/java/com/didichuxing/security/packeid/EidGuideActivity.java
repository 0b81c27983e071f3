package com.didichuxing.security.packeid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;

/**
 * Guide page of the packed eID reading (PackEidFacade, when guidePageSwitch is on): asks the user
 * to have the ID card ready, then opens {@link EidDetectActivity}. Back ends the run with
 * EID_USER_CANCEL.
 */
public class EidGuideActivity extends Activity {
    public static final String KEY_GUIDE_RESULT = "guide_result";

    public EidGuideResult guideResult;

    public static void start(Context context, EidGuideResult guideResult) {
        Intent intent = new Intent(context, EidGuideActivity.class);
        intent.putExtra(KEY_GUIDE_RESULT, guideResult);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideResult = (EidGuideResult) getIntent().getSerializableExtra(KEY_GUIDE_RESULT);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_default_page_title));
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView note = new TextView(this);
        note.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_please_prepare_idcard));
        note.setGravity(Gravity.CENTER);
        root.addView(note);

        Button startButton = new Button(this);
        startButton.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_continue_read));
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(ViewColorUtils.parseColor(
                PackEidFacade.getInstance().getViewColor().themeColor, Color.parseColor("#FF5303")));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EidDetectActivity.start(EidGuideActivity.this, guideResult);
                finish();
            }
        });
        root.addView(startButton);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (PackEidEntrance.packEidCallback != null) {
            PackEidEntrance.packEidCallback.onResult(OneSdkError.EID_USER_CANCEL, null);
        }
        super.onBackPressed();
    }
}
