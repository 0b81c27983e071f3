package com.didi.security.diface.protocol;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.act.DiSafetyBaseActivity;
import com.didichuxing.dfbasesdk.ottoevent.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;

/**
 * Face agreement page. Opened with the check result of an unsigned agreement, the user agrees or
 * denies and the answer goes on the bus as {@link SignFaceAgreementEvent} (SignAgreementWatcher
 * waits for it); back counts as cancel. Opened without a result (the agreement link of the guide
 * page), it only shows the agreement kept in "diface_prefs".
 */
public class SignFaceAgreementAct extends DiSafetyBaseActivity {
    public static final String KEY_RESULT = "agreement_result";
    public static final String KEY_NEED_VA = "need_va";

    public AuthResult.Result result;
    public boolean needVA;
    public String docId;
    public String url;

    public static void start(Context context) {
        start(context, false, null);
    }

    public static void start(Context context, boolean needVA, AuthResult.Result result) {
        Intent intent = new Intent(context, SignFaceAgreementAct.class);
        intent.putExtra(KEY_NEED_VA, needVA);
        if (result != null) {
            intent.putExtra(KEY_RESULT, result);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safety_face_sign_agreement_act;
    }

    @Override
    protected void handleIntent(Intent intent) {
        needVA = intent.getBooleanExtra(KEY_NEED_VA, false);
        result = (AuthResult.Result) intent.getSerializableExtra(KEY_RESULT);
    }

    @Override
    protected void initViews() {
        SPHelper sp = new SPHelper(this, "diface_prefs");
        String title = result != null ? result.title : sp.get("agreement_title", "");
        String content = result != null ? result.content : sp.get("agreement_brief", "");
        String linkText = result != null ? result.linkText : sp.get("agreement_name", "");
        docId = result != null ? result.docId : sp.get("agreement_docid", "");
        url = result != null ? result.linkUrl : sp.get("agreement_url", "");

        ((TextView) findViewById(R.id.sign_agreement_title)).setText(title);
        ((TextView) findViewById(R.id.sign_agreement_content)).setText(content);
        TextView link = findViewById(R.id.sign_agreement_link);
        link.setText(linkText);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    WebviewActUtils.toWebviewAct(SignFaceAgreementAct.this, url);
                }
            }
        });
        View agree = findViewById(R.id.sign_agreement_agree_btn);
        View deny = findViewById(R.id.sign_agreement_deny_btn);
        if (result == null) {
            agree.setVisibility(View.GONE);
            deny.setVisibility(View.GONE);
            return;
        }
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(SignFaceAgreementEvent.AGREE);
            }
        });
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(SignFaceAgreementEvent.DENY);
            }
        });
    }

    public void answer(int answer) {
        BusUtils.post(new SignFaceAgreementEvent(answer, docId));
        finish();
    }

    @Override
    protected boolean onCancel() {
        if (result == null) {
            return false;
        }
        answer(SignFaceAgreementEvent.CANCEL);
        return true;
    }
}
