package com.zenvinia.sdk.sidebar.setup.mutilocale;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.push.http.BaseObject;

import java.io.IOException;
import java.util.Locale;

/**
 * The language page (action com.didi.sdk.localeactivity, opened by the changelanguage link): lists
 * the languages that MultiLocaleHelperImpl maps, the current one checked. A tap switches the app
 * language through the helper and sends the new code to the server.
 */
public class MultiLocaleActivity extends FragmentActivity {
    private static Logger log = LoggerFactory.getLogger("MultiLocaleActivity", "main");
    /** The codes that MultiLocaleHelperImpl.code2SupportLocale maps, one row each. */
    private static final String[] CODES = {"zh-CN", "zh-HK", "zh-TW", "en-US"};

    private LocaleModel[] models;
    private MutiLanguageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiLocaleHelper helper = MultiLocaleStore.getInstance().getLocaleHelper();
        String current = MultiLocaleStore.getInstance().getLocaleCode();
        models = new LocaleModel[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            // Each language is named in itself, as the helper maps its code.
            Locale locale = helper.code2SupportLocale(CODES[i]);
            models[i] = new LocaleModel(locale.getDisplayName(locale), CODES[i].equals(current));
        }
        adapter = new MutiLanguageAdapter(this, models);
        ListView listView = new ListView(this);
        setContentView(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTo(position);
            }
        });
    }

    private void switchTo(int position) {
        if (models[position].isSelected()) {
            return;
        }
        String code = CODES[position];
        MultiLocaleHelper helper = MultiLocaleStore.getInstance().getLocaleHelper();
        helper.switchLocale(this, code);
        helper.refreshAppLocale(this);
        for (int i = 0; i < models.length; i++) {
            models[i].setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
        MultiLocaleHelper.updateLocale2Server(code, this, new RpcService.Callback<BaseObject>() {
            @Override
            public void onSuccess(BaseObject result) {
                log.info("updateLocale2Server done: " + (result == null ? null : result.errno));
            }

            @Override
            public void onFailure(IOException e) {
                log.info("updateLocale2Server failed: " + e);
            }
        });
    }
}
