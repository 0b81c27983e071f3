/*
 * Shows one picture full screen from a Uri passed in the starting intent, with a back button and a
 * delete button guarded by a confirm dialog. Back returns with the default cancelled result; a
 * confirmed delete returns RESULT_OK, so the caller tells the two apart by result code. This
 * activity deletes no file itself.
 */
package com.didi.sdk.keyreport.supply.pic;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.keyreport.R;

public class PicDisplayActivity extends AppCompatActivity {
    /**
     * Callers must put a Uri under this key; without one the activity finishes at once.
     */
    public static final String KEY_IMAGE_URL = "key_image_url";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supply_pic_display);
        Uri imageUri = (getIntent() != null) ? (Uri) getIntent().getParcelableExtra(KEY_IMAGE_URL) : null;
        // Ends here with no result set, so the caller sees a cancelled return.
        if (imageUri == null) {
            finish();
            return;
        }
        ImageView imageView = findViewById(R.id.pic_display_view);
        imageView.setImageURI(imageUri);

        findViewById(R.id.top_titlebar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.top_titlebar_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built per tap; cancel and a touch outside close it and keep the
                // preview open.
                Dialog dialog = new Dialog(PicDisplayActivity.this);
                dialog.setContentView(R.layout.report_supply_pic_delete_confirm_dialog);
                dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result must be set before finish so the caller receives it.
                        setResult(Activity.RESULT_OK);
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                SystemUtils.showDialog(dialog);
            }
        });
    }
}
