package com.didi.safety.onesdk.business.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.manager.OneSdkManager;

/**
 * The guide page of a card: shows how to capture it. The running business strategy supplies the
 * presenter and the view; without its own the common presenter, and the common view for the
 * card's orientation, are used.
 */
public class GuideActivity extends FragmentActivity {
    public static final String EXTRA_PAGE_PARAMS = "onesdk_page_params";

    protected PageParams pageParams;
    protected BaseGuidePresenter presenter;
    protected BaseGuideView view;

    public static void start(Context context, PageParams params) {
        Intent intent = new Intent(context, GuideActivity.class);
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
        presenter = strategy.getGuidePresenter(this, pageParams);
        if (presenter == null) {
            presenter = new GuidePresenterImpl(this, pageParams);
        }
        view = strategy.getGuideView(pageParams.cardIndex);
        if (view == null) {
            view = pageParams.card.isVertical() ? new VerticalGuideViewImpl() : new HorizontalGuideViewImpl();
        }
        setContentView(view.getLayout()); // the view looks its parts up in the page
        view.onViewCreated(this, presenter);
        presenter.attachView(view);
        presenter.onActivityCreated(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) { // the album that the guide's button opens
            view.setGallarySelectResult(data == null ? null : data.getData(), resultCode);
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
