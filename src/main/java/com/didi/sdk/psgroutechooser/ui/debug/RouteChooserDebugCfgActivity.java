/*
 * Provides a debug screen for the route chooser's settings, plus public static readers for them.
 * All values live in one private SharedPreferences file under four keys: data mode, loop time,
 * mock-location flag and data type. onCreate registers the mode group's listener before it
 * restores the stored values into the views, so restoring the mode also shows or hides the
 * controls that depend on it. The confirm button writes the current choices back with apply, shows
 * a toast and closes the screen one second later.
 */
package com.didi.sdk.psgroutechooser.ui.debug;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.psgroutechooser.R;

public class RouteChooserDebugCfgActivity extends Activity {

    /**
     * Name of the preferences file that both the static readers and the screen use; the four key
     * constants below are entries in it.
     */
    public static final String DEBUG_CONFIG_SP_NAME = "router_chooser_debug_config";
    public static final String DATA_MODE_PARAM_NAME = "data_mode";
    public static final String LOOP_TIME_PARAM_NAME = "loop_time";
    public static final String MOCK_LOCATION_PARAM_NAME = "mock_location";
    public static final String DATA_TYPE_PARAM_NAME = "data_type";

    /**
     * Returns the stored data mode, or 1 when nothing has been saved; the screen itself writes
     * only 1, 2 or 3.
     */
    public static int getDataMode(Context context) {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, DEBUG_CONFIG_SP_NAME, MODE_PRIVATE);
        return sharedPreferences.getInt(DATA_MODE_PARAM_NAME, 1);
    }

    /**
     * Returns the stored data type, 1 when unset; the screen writes only 1 or 2, and only while
     * the data-type group is visible.
     */
    public static int getDebugDataType(Context context) {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, DEBUG_CONFIG_SP_NAME, MODE_PRIVATE);
        return sharedPreferences.getInt(DATA_TYPE_PARAM_NAME, 1);
    }

    /**
     * Loop time is stored in seconds and returned in milliseconds: a stored 5 gives 5000, and an
     * unset value gives the default 3 × 1000 = 3000.
     */
    public static int getDebugLoopTime(Context context) {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, DEBUG_CONFIG_SP_NAME, MODE_PRIVATE);
        return sharedPreferences.getInt(LOOP_TIME_PARAM_NAME, 3) * 1000;
    }

    /**
     * Reads the mock-location flag, which is false when it has never been saved.
     */
    public static boolean isMockLocation(Context context) {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, DEBUG_CONFIG_SP_NAME, MODE_PRIVATE);
        return sharedPreferences.getBoolean(MOCK_LOCATION_PARAM_NAME, false);
    }

    public RadioGroup modeRadioGroup;
    public RadioButton modeOneButton;
    public RadioButton modeTwoButton;
    public RadioButton modeThreeButton;
    public TextView loopTimeHint;
    public EditText loopTimeInput;
    public CheckBox mockLocationCheckBox;
    public RadioGroup nativeDataGroup;
    public RadioButton dataOneButton;
    public RadioButton dataTwoButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_cfg);
        modeRadioGroup = findViewById(R.id.debug_mode_container);
        modeOneButton = findViewById(R.id.mode_one);
        modeTwoButton = findViewById(R.id.mode_two);
        modeThreeButton = findViewById(R.id.mode_three);
        nativeDataGroup = findViewById(R.id.native_data_container);
        dataOneButton = findViewById(R.id.data_one);
        dataTwoButton = findViewById(R.id.data_two);
        loopTimeHint = findViewById(R.id.debug_loop_tv_hint);
        loopTimeInput = findViewById(R.id.debug_loop_time);
        mockLocationCheckBox = findViewById(R.id.cb_location);
        Button confirmButton = findViewById(R.id.debug_config_confirm_btn);
        // Mode one hides the loop-time, mock-location and data-type controls and unchecks the box.
        // Any other mode shows them and reloads the box from the stored flag, which replaces
        // whatever the box held before.
        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.mode_one) {
                    mockLocationCheckBox.setChecked(false);
                    mockLocationCheckBox.setVisibility(View.GONE);
                    loopTimeHint.setVisibility(View.GONE);
                    loopTimeInput.setVisibility(View.GONE);
                    nativeDataGroup.setVisibility(View.GONE);
                } else {
                    mockLocationCheckBox.setVisibility(View.VISIBLE);
                    mockLocationCheckBox.setChecked(isMockLocation(getApplicationContext()));
                    loopTimeHint.setVisibility(View.VISIBLE);
                    loopTimeInput.setVisibility(View.VISIBLE);
                    nativeDataGroup.setVisibility(View.VISIBLE);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All changes go into this one editor and are written together by apply below.
                SharedPreferences.Editor editor = SystemUtils.getSharedPreferences(RouteChooserDebugCfgActivity.this, DEBUG_CONFIG_SP_NAME, MODE_PRIVATE).edit();
                if (modeRadioGroup != null) {
                    // Button tags from the layout map to the stored mode values 1, 2 and 3; any
                    // other tag leaves the stored mode unchanged.
                    View radioButton = findViewById(modeRadioGroup.getCheckedRadioButtonId());
                    String type = (String) radioButton.getTag();
                    if ("one".equals(type)) {
                        editor.putInt(DATA_MODE_PARAM_NAME, 1);
                    } else if ("two".equals(type)) {
                        editor.putInt(DATA_MODE_PARAM_NAME, 2);
                    } else if ("three".equals(type)) {
                        editor.putInt(DATA_MODE_PARAM_NAME, 3);
                    }
                }
                // Loop time is saved only when its input is visible, meaning a mode other than one
                // is checked, and is not empty. The text is parsed with Integer.valueOf, so
                // entering "10" stores 10 seconds.
                if (loopTimeInput != null && loopTimeInput.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(loopTimeInput.getText())) {
                    editor.putInt(LOOP_TIME_PARAM_NAME, Integer.valueOf(loopTimeInput.getText().toString()));
                }
                // Saved in every mode; because mode one unchecks the box, saving in mode one
                // stores false.
                if (mockLocationCheckBox != null) {
                    editor.putBoolean(MOCK_LOCATION_PARAM_NAME, mockLocationCheckBox.isChecked());
                }

                // Data type is saved only while its group is visible, so in mode one the stored
                // type keeps its previous value.
                if (nativeDataGroup != null && nativeDataGroup.getVisibility() == View.VISIBLE) {
                    View checkedRadioButton = findViewById(nativeDataGroup.getCheckedRadioButtonId());
                    String dataType = (String) checkedRadioButton.getTag();
                    if ("data_one".equals(dataType)) {
                        editor.putInt(DATA_TYPE_PARAM_NAME, 1);
                    } else if ("data_two".equals(dataType)) {
                        editor.putInt(DATA_TYPE_PARAM_NAME, 2);
                    }
                }

                editor.apply();
                Toast.makeText(RouteChooserDebugCfgActivity.this, "更新成功，重启多路线生效！！！", Toast.LENGTH_SHORT).show();
                // Finishing is posted to run 1000 ms later through the mode group view, after the
                // toast has been shown.
                modeRadioGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
            }
        });

        // Restores the saved values into the views after the listener is registered; here an unset
        // mock-location flag defaults to true.
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(RouteChooserDebugCfgActivity.this, DEBUG_CONFIG_SP_NAME, MODE_PRIVATE);
        int dataMode = sharedPreferences.getInt(DATA_MODE_PARAM_NAME, 1);
        int loopTime = sharedPreferences.getInt(LOOP_TIME_PARAM_NAME, 3);
        boolean mockLocation = sharedPreferences.getBoolean(MOCK_LOCATION_PARAM_NAME, true);
        int dataType = sharedPreferences.getInt(DATA_TYPE_PARAM_NAME, 1);

        if (loopTimeInput != null) {
            loopTimeInput.setText(String.valueOf(loopTime));
        }

        if (mockLocationCheckBox != null) {
            mockLocationCheckBox.setChecked(mockLocation);
        }

        // Checking the saved mode's button fires the mode listener above whenever the checked
        // button changes. That call sets the visibility of the dependent controls and may reset
        // the mock-location box. A stored mode outside 1 to 3 checks no button.
        switch (dataMode) {
            case 1:
                if (modeOneButton != null) {
                    modeOneButton.setChecked(true);
                }
                break;
            case 2:
                if (modeTwoButton != null) {
                    modeTwoButton.setChecked(true);
                }
                break;
            case 3:
                if (modeThreeButton != null) {
                    modeThreeButton.setChecked(true);
                }
                break;
        }

        // Only data types 1 and 2 have buttons; any other stored value leaves the group as the
        // layout defines it.
        switch (dataType) {
            case 1:
                if (dataOneButton != null) {
                    dataOneButton.setChecked(true);
                }
                break;
            case 2:
                if (dataTwoButton != null) {
                    dataTwoButton.setChecked(true);
                }
                break;
        }

    }
}
