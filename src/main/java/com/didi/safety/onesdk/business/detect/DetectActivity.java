package com.didi.safety.onesdk.business.detect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.manager.OneSdkManager;

/**
 * The capture page of a card. The running business strategy supplies the presenter, the view and
 * the detect strategy; without its own presenter the common one is used, uploading through the
 * strategy.
 */
public class DetectActivity extends FragmentActivity {
    public static final String EXTRA_PAGE_PARAMS = "onesdk_page_params";

    protected PageParams pageParams;
    protected BaseDetectPresenter presenter;

    public static void start(Context context, PageParams params) {
        Intent intent = new Intent(context, DetectActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAMS, params);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageParams = (PageParams) getIntent().getSerializableExtra(EXTRA_PAGE_PARAMS);
        BusinessStrategy strategy = OneSdkManager.getBusinessStrategy();
        if (pageParams == null || strategy == null) {
            finish();
            return;
        }
        DetectStrategy detectStrategy = strategy.getDetectStrategy();
        presenter = strategy.getDetectPresenter(this, pageParams, detectStrategy);
        if (presenter == null) {
            presenter = new DetectPresenterImpl(this, pageParams, detectStrategy, strategy);
        }
        BaseDetectView view = strategy.getDetectView(pageParams.cardIndex);
        if (view != null) {
            setContentView(view.getLayout()); // the view looks its parts up in the page
            view.onViewCreated(this, presenter);
            presenter.attachView(view);
        }
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
