/*
 * Shows one QrCodeInfo full screen as a Code 128 barcode, with its characters printed beneath in
 * groups. The code arrives as a serializable intent extra, and without it the activity closes
 * before inflating any layout. The screen is kept on only while the activity is resumed,
 * brightness is raised when the code is drawn, and a tap anywhere on the root layout dismisses the
 * screen.
 */
package com.fennevex.pay.qrcode.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.util.QrcodeGenerater;
import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.fennevex.pay.qrcode.util.LightUtil;
import com.zenvinia.rider.R;

public class FinPayFullBarActivity extends FragmentActivity {

    private LinearLayout codeRoot;
    private ImageView codeImage;
    private TextView codeText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrCodeInfo codeInfo = (QrCodeInfo) getIntent().getSerializableExtra("extraCodeInfo");
        // Returning right after finish() keeps the view lookups and showQrCode from running
        // without a code.
        if (codeInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.fin_pay_activity_full_bar);
        codeRoot = (LinearLayout) findViewById(R.id.fin_pay_full_bar_code_root);
        codeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeImage = (ImageView) findViewById(R.id.fin_pay_full_bar_code_image);
        codeText = (TextView) findViewById(R.id.fin_pay_full_bar_code_text);
        showQrCode(codeInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showQrCode(QrCodeInfo codeInfo) {
        // Brightness is raised before the barcode is drawn. The bitmap is sized from the 500dp and
        // 150dp dimension resources, truncated to whole pixels.
        LightUtil.setMaxBrightness(this);
        codeText.setText(formatQrCode(codeInfo.qr_code));
        codeImage.setImageBitmap(QrcodeGenerater.createCode128Bitmap(codeInfo.qr_code, (int) this.getResources().getDimension(R.dimen.fin_pay_500dp), (int) this.getResources().getDimension(R.dimen.fin_pay_150dp)));
    }

    // Splits the code into groups of four characters separated by two spaces
    private String formatQrCode(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return null;
        }
        char[] codeChars = qrcode.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < codeChars.length; i++) {
            result.append(codeChars[i]);
            // Using (i + 1) puts the gap after every fourth character, so "12345678" becomes "1234
            // 5678  ". A length that is a multiple of four leaves a trailing gap.
            if ((i + 1) % 4 == 0) {
                result.append("  ");
            }
        }
        return result.toString();
    }
}
