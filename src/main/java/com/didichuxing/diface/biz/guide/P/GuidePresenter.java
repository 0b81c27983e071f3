/*
 * Stores the guide result and tells the view what to show based on the result's code, and gives
 * the view the GuideHelper built from its context.
 */
package com.didichuxing.diface.biz.guide.P;

import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.IGuideView;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.BasePresenter;

import java.util.List;

public class GuidePresenter extends BasePresenter<IGuideView> {

    private final GuideHelper helper;

    private GuideResult guideResult;

    public GuidePresenter(IGuideView view) {
        super(view);
        this.helper = new GuideHelper(view.getContext());
    }

    public final void loadGuide() {
        getView().startGuide();
    }

    public final GuideResult getGuideResult() {
        return guideResult;
    }


    public final GuideHelper getHelper() {
        return helper;
    }

    /**
     * Code 100000 shows the user name. Code 100006 shows the message, the appeal offline link and
     * the highlight keys, then the appeal name. Other codes only store the result. data is
     * dereferenced, so it must be non-null.
     */
    public final void onGuideResult(GuideResult guideResult) {
        this.guideResult = guideResult;
        //指导的错误码，区分不同场景
        int errorCode = this.guideResult.data.code;
        String errorMsg = this.guideResult.data.message;
        GuideResult.Result result = this.guideResult.data.result;
        if (errorCode == 100000) {
            List<String> flipCameraType = result.flipCameraType;
            String userName = result.user_name;
            getView().showName(userName);
        } else if (errorCode == 100006) {
            // The appeal info is dereferenced without a check, so a 100006 result must carry it.
            GuideResult.Result.AppealInfo appealInfo = this.guideResult.data.result.getAppealInfo();
            getView().showAppeal(errorMsg, appealInfo.offlineLink, result.highlightKeys);
            getView().showName(appealInfo.name);
        }
    }
}
