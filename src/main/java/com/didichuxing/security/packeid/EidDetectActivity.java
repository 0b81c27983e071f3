package com.didichuxing.security.packeid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import org.json.JSONObject;

/**
 * Reading page of the packed eID: turns on the NFC reader, reads the ID card held to the phone
 * through {@link ReadCardManager} and ends the run with the read's reqId ({"reqId": ...}) or, on
 * back, with EID_USER_CANCEL. Without NFC the run ends with EID_INIT_FAIL.
 */
public class EidDetectActivity extends Activity {
    public static final String KEY_GUIDE_RESULT = "guide_result";

    public EidGuideResult guideResult;
    public NfcAdapter nfcAdapter;
    public TextView tipView;
    public boolean finished;

    public static void start(Context context, EidGuideResult guideResult) {
        Intent intent = new Intent(context, EidDetectActivity.class);
        intent.putExtra(KEY_GUIDE_RESULT, guideResult);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideResult = (EidGuideResult) getIntent().getSerializableExtra(KEY_GUIDE_RESULT);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(18);
        tipView.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_place_idcard_in_phone_back));
        setContentView(tipView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            finishWith(OneSdkError.EID_INIT_FAIL, null);
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            tipView.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_open_nfc));
            return;
        }
        ReadCardManager.initEid(this, new OnEidInitListener() {
            @Override
            public void onSuccess() {
                enableReader();
            }

            @Override
            public void onFailed(int code) {
                tipView.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_server_exp));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(this);
        }
    }

    @Override
    protected void onDestroy() {
        ReadCardManager.reset();
        super.onDestroy();
    }

    public void enableReader() {
        Bundle bundle = new Bundle();
        bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
        nfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(final Tag tag) {
                DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onNfcEvent(tag);
                    }
                });
            }
        }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
                | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE, bundle);
    }

    public void onNfcEvent(Tag tag) {
        if (ReadCardManager.eid == null || finished) {
            return;
        }
        tipView.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_reading));
        ReadCardManager.eid.readIDCard(tag, new OnGetResultListener() {
            @Override
            public void onSuccess(VeltefenResult result) {
                if (result == null || TextUtils.isEmpty(result.reqId)) {
                    tipView.setText(OneSdkManager.getString(R.string.safety_onesdk_eid_msg_reread));
                    return;
                }
                JSONObject content = new JSONObject();
                try {
                    content.put("reqId", result.reqId);
                } catch (Exception ignored) {
                }
                finishWith(OneSdkError.SUCCESS, content);
            }

            @Override
            public void onFailed(int code, String desc) {
                tipView.setText(OneSdkManager.getString(code == -93002
                        ? R.string.safety_onesdk_eid_wrong_card : R.string.safety_onesdk_eid_move_card));
            }
        });
    }

    public void finishWith(OneSdkError error, JSONObject content) {
        if (finished) {
            return;
        }
        finished = true;
        if (PackEidEntrance.packEidCallback != null) {
            PackEidEntrance.packEidCallback.onResult(error, content);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(OneSdkError.EID_USER_CANCEL, null);
    }
}
