/*
 * Account cancellation screen showing a list of deletion consequences, a warning line and a
 * confirm button. Tapping the button calls requestCancel on the CancelPresenter and sends a
 * tracking event. The ICancelView methods fill the list, put tip or error text on screen, or open
 * a confirmation dialog whose delete button calls deleteAccount.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.CancelPresenter;
import com.didi.unifylogin.presenter.ability.ICancelPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.ICancelView;
import com.didi.unifylogin.view.adpter.HintDesListAdapter;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

public class CancelFragment extends AbsLoginBaseFragment implements ICancelView {
    protected ListView desList;
    protected Button nextButton;
    protected TextView warnText;

    protected HintDesListAdapter adapter;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createCancelPresenter();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_cancel, container, false);
        desList = (ListView)view.findViewById(R.id.ls_des);
        nextButton = (Button)view.findViewById(R.id.btn_next);
        // subTitleView is inherited from the base fragment.
        subTitleView = (TextView)view.findViewById(R.id.tv_sub_title);
        warnText = (TextView)view.findViewById(R.id.tv_warn);
        return view;
    }

    @Override
    protected final void initData() {
        super.initData();
    }

    @Override
    public final void initListener() {
        // The tracking event is sent after the presenter call. The same event name is used by the
        // next buttons of the certification and confirm-phone screens.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ICancelPresenter)CancelFragment.this.presenter).requestCancel();
                (new LoginOmegaUtil("tone_p_x_login_confm_ck")).send();
            }
        });
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_CANCEL;
    }

    private ICancelPresenter createCancelPresenter() {
        return new CancelPresenter(this, this.context);
    }

    @Override
    public final void showDeleteContents(List<DeleteAccountResponse.DeleteContent> deleteContentList) {
        // A null or empty list leaves the current adapter untouched. Each DeleteContent becomes a
        // PromptContent, with its desc as the message, so the HintDesListAdapter used by prompt
        // pages can render it.
        if (deleteContentList != null && deleteContentList.size() > 0) {
            List<PromptContent> contentList = new ArrayList<>();

            for (DeleteAccountResponse.DeleteContent content : deleteContentList) {
                contentList.add((new PromptContent()).setType(content.getType()).setTag(content.getTag()).setMsg(content.getDesc()));
            }

            this.adapter = new HintDesListAdapter(this.context, contentList);
            this.desList.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showCancelLoading() {
        // Opens a confirmation dialog with no title and two buttons. Only the delete button gets a
        // listener, which calls deleteAccount on the presenter; the cancel button is passed null.
        this.showDialog(null, this.getString(R.string.login_unify_str_confirm_cancel), this.getString(R.string.login_unify_str_dialog_delete_btn), this.getString(R.string.login_unify_str_cancel_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ICancelPresenter)CancelFragment.this.presenter).deleteAccount();
            }
        }, null);
    }

    @Override
    public final void showCancelError(String errorMsg) {
        // The error text replaces the button's label instead of appearing in a separate view. Each
        // of these setters does nothing when the view has not been created yet.
        if (this.nextButton != null) {
            this.nextButton.setText(errorMsg);
        }

    }

    @Override
    public final void showCancelTip(String tipMsg) {
        if (this.warnText != null) {
            this.warnText.setText(tipMsg);
        }

    }

    @Override
    public final boolean canSwipeBack() {
        return false;
    }
}
