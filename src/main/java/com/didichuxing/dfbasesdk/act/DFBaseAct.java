package com.didichuxing.dfbasesdk.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.zenvinia.rider.R;

/**
 * Base screen of the face SDK pages with a title bar: it reads the intent, sets the layout and
 * title, sets up the views, registers on the event bus when asked, and shows a progress loading
 * with the screen's message. The title back button goes to onBackClicked; system back to
 * handleBackPressed (true = handled).
 */
public abstract class DFBaseAct extends AppCompatActivity {

    private DiSafetyLoading progress;
    private boolean busRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromIntent(getIntent());
        int layout = getLayoutResId();
        if (layout != 0) {
            setContentView(layout);
        }
        int title = getTitleResId();
        if (title != 0) {
            setTitle(title);
        }
        View back = findViewById(R.id.title_left_btn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
        }
        setupViews();
        if (shouldRegisterBus()) {
            BusUtils.register(this);
            busRegistered = true;
        }
    }

    protected void initDataFromIntent(Intent intent) {
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected void setupViews() {
    }

    protected int getProgressMsgResId() {
        return 0;
    }

    protected void onBackClicked() {
        finish();
    }

    protected boolean handleBackPressed() {
        return false;
    }

    protected boolean shouldRegisterBus() {
        return false;
    }

    protected void showProgress() {
        if (progress == null) {
            progress = new DiSafetyLoading(this);
            int msg = getProgressMsgResId();
            if (msg != 0) {
                progress.setMessage(getString(msg));
            }
        }
        progress.show();
    }

    protected void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (busRegistered) {
            BusUtils.unregister(this);
        }
        super.onDestroy();
    }
}
