package com.didi.greatwall.frame.component.progress;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.protocol.BaseActivityComponent;
import com.didi.greatwall.protocol.ComponentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the steps of the PROGRESS component (items under "progress" in the bundle "keyPROGRESS")
 * and reports event 0 on confirm, 2 when left without confirming.
 */
public class ProgressActivity extends Activity {

    private boolean confirmed;
    private String componentName;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentName = getIntent().getStringExtra(BaseActivityComponent.EXTRA_COMPONENT_NAME);
        Bundle params = getIntent().getBundleExtra("key" + componentName);

        List<ProgressItem> items = new ArrayList<>();
        List<String> buttonList = null;
        if (params != null) {
            Object progress = params.getSerializable("progress");
            if (progress instanceof List) {
                items.addAll((List<ProgressItem>) progress);
            }
            buttonList = params.getStringArrayList("button");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        listView.setAdapter(new ProgressAdapter(this, 0, items));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirmButton = new Button(this);
        if (buttonList != null && !buttonList.isEmpty()) {
            confirmButton.setText(buttonList.get(0));
        } else {
            confirmButton.setText(android.R.string.ok);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                notifyEvent(0);
                finish();
            }
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!confirmed) {
            notifyEvent(2);
        }
    }

    private void notifyEvent(int eventType) {
        ComponentAndListener callback = ActivityComponentBridge.getInstance().getExecuteCallback(componentName);
        if (callback != null) {
            ComponentListener listener = callback.getListener();
            if (listener != null) {
                listener.onEvent(eventType, null);
            }
        }
    }
}
