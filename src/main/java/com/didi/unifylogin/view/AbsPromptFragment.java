/*
 * Base screen for prompt pages. createContentView inflates a fixed layout with a title, two
 * subtitles, a description list and a button, and initData fills them from the messenger's
 * PromptPageData. createContentView, initData, onCreatePresenter and canSwipeBack are final, so
 * subclasses cannot change the layout, the data binding, the generic LoginBasePresenter or the
 * disabled swipe-back.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.view.adpter.HintDesListAdapter;
import com.zenvinia.rider.R;

public abstract class AbsPromptFragment extends AbsLoginBaseFragment {

    TextView titleView;
    TextView subTitleView;
    TextView subSecondTitleView;
    ListView desList;
    Button nextButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Views are cached in fields here and read in initData, so this has to run before initData
        // or the fields are still null.
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        subSecondTitleView = (TextView) view.findViewById(R.id.tv_sub_sencend_title);
        desList = (ListView) view.findViewById(R.id.lv_des);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected final void initData() {
        super.initData();
        PromptPageData promptPageData = messenger.getPromptPageData();
        // Without prompt data, every view keeps its layout default.
        if (promptPageData == null) {
            return;
        }
        titleView.setText(promptPageData.getTitle());
        subTitleView.setText(promptPageData.getSubTitle());
        // The second subtitle is made visible only when its text is non-empty. Otherwise it keeps
        // the visibility the layout gives it.
        if (!TextUtil.isEmpty(promptPageData.getSubSecondTitle())) {
            subSecondTitleView.setText(promptPageData.getSubSecondTitle());
            subSecondTitleView.setVisibility(View.VISIBLE);
        }
        // Each PromptContent from the page data becomes one row through HintDesListAdapter.
        desList.setAdapter(new HintDesListAdapter(context, promptPageData.getContents()));
        nextButton.setText(promptPageData.getBtnStr());
    }

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return new LoginBasePresenter<>(this, context);
    }

    @Override
    public final boolean canSwipeBack() {
        return false;
    }
}
