/*
 * Shows a pre-certification step whose title, target URL and list of tag/message lines all come
 * from the JSON config of the current action. initData reads that config into the views and into
 * actionUrl, and the next button passes actionUrl to the IPreCertificationPresenter to start
 * certification. On each resume, when CertificationController.consumeRealNameFlag() returns true,
 * the presenter is asked to check the certification result.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFillerFragment;
import com.didi.unifylogin.presenter.PreCertificationPresenter;
import com.didi.unifylogin.presenter.ability.IPreCertificationPresenter;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.adpter.HintDesListAdapter;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreCertificationFragment extends AbsLoginBaseFillerFragment {

    ListView descListView;
    protected Button nextButton;
    /**
     * Stays null when there is no action or no config, and is then passed as is to
     * startCertification.
     */
    private String actionUrl;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        View root = inflater.inflate(R.layout.login_unify_fragment_pre_certification, viewGroup, false);
        // titleView is an inherited field, assigned here from this layout.
        titleView = root.findViewById(R.id.tv_title);
        descListView = root.findViewById(R.id.lv_des);
        nextButton = root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    protected final void initData() {
        super.initData();
        ActionResponse.Action action = getAction();
        if (action == null) {
            return;
        }
        JSONObject configJson = action.config;
        LoginLog.log(tag + "updateView() - configJson:" + configJson);
        if (configJson != null) {
            // optString returns an empty string for a missing key, so a config without url or
            // title yields empty values rather than null.
            actionUrl = configJson.optString("url");
            titleView.setText(configJson.optString("title"));
        }
        // Items that are not JSON objects are skipped, and a missing tag or msg becomes an empty
        // string; when content is absent no adapter is set.
        JSONArray descJsonArray = configJson != null ? configJson.optJSONArray("content") : null;
        if (descJsonArray != null) {
            List<PromptContent> descList = new ArrayList<>();
            for (int i = 0; i < descJsonArray.length(); i++) {
                JSONObject itemObject = descJsonArray.optJSONObject(i);
                if (itemObject == null) continue;
                descList.add(new PromptContent().setTag(itemObject.optString("tag")).setMsg(itemObject.optString("msg")));
            }
            descListView.setAdapter(new HintDesListAdapter(context, descList));
        }
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IPreCertificationPresenter) presenter).startCertification(actionUrl);
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is checked only when the flag is reported, so ordinary resumes do nothing
        // extra.
        if (CertificationController.consumeRealNameFlag()) {
            ((IPreCertificationPresenter) presenter).checkCertificationResult();
        }
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_PRE_CERTIFICATION;
    }

    private IPreCertificationPresenter createPresenter() {
        return new PreCertificationPresenter(this, context);
    }

}
