/*
 * Debug screen that opens WebActivity on a URL typed by the user. Tapping the button reads the
 * text field and rejects an empty entry with a toast. Otherwise it wraps the URL in a WebViewModel
 * and passes it under the extra key web_view_model. The title bar's back control finishes this
 * screen.
 */
package com.zenvinia.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.zenvinia.rider.R;

public class DebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_debug);
        CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.web_title_bar);
        titleBar.setTitle("WebView Debug");
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText etUrl = findViewById(R.id.et_url);
        Button btnOk = findViewById(R.id.btn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = etUrl.getText().toString();
                // Blank input stops here, so WebActivity is never started without a URL.
                if (TextUtil.isEmpty(url)) {
                    Toast.makeText(DebugActivity.this, "url is null", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only url is set; every other model field keeps its default.
                WebViewModel model = new WebViewModel();
                model.url = url;
                Intent intent = new Intent(DebugActivity.this, WebActivity.class);
                intent.putExtra("web_view_model", model);
                startActivity(intent);
            }
        });
    }

}
