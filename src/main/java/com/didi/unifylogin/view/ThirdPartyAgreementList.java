/*
 * Wraps a RecyclerView inflated from a layout in a FrameLayout and forwards agreement entries and
 * a scene value to a ThirdPartyAgreementAdapter, which is created once during construction.
 */
package com.didi.unifylogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.view.adpter.ThirdPartyAgreementAdapter;

import java.util.ArrayList;

public class ThirdPartyAgreementList extends FrameLayout {

    /**
     * In the three-argument constructor, field initializers run before initView, so the adapter is
     * built with scene 0 and later values must go through setScene.
     */
    public int scene = 0;
    public ThirdPartyAgreementAdapter adapter;

    public ThirdPartyAgreementList(@NonNull Context context) {
        this(context, null);
    }

    public ThirdPartyAgreementList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public ThirdPartyAgreementList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.login_unify_thrid_party_list, this, true);
        RecyclerView recyclerView = findViewById(R.id.list);
        adapter = new ThirdPartyAgreementAdapter(scene);
        recyclerView.setAdapter(adapter);
        // LinearLayoutManager with only a context lays the rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Data passed while there is no adapter is dropped.
     */
    public void setData(ArrayList<AuthInfoResponse.AuthDetail> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
        if (adapter != null) {
            adapter.setScene(scene);
        }
    }

    public ArrayList<AuthInfoResponse.AuthDetail> getData() {
        // Returns null only when no adapter exists; otherwise returns whatever the adapter holds.
        return adapter == null ? null : adapter.getData();
    }

    public ThirdPartyAgreementAdapter getAdapter() {
        return adapter;
    }
}
