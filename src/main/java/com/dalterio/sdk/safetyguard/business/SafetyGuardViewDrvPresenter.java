/*
 * Drives the driver-side shield. requestServer fetches a list of shield entries, and
 * updateShieldInfoList shows them one after another on a main-thread handler. mThreadDisplayText
 * collapses the title. It then ends the rotation if the index has passed the list, or posts a
 * SubDisplayTextRunnable 400 ms later. That runnable draws the entry, posts an expand 1500 ms
 * later, advances the index and, unless duration is -1, reposts mThreadDisplayText after duration
 * seconds. A new list cancels every pending runnable and restarts at index 0. Each posted runnable
 * and network callback returns early once detached or without a view.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyGuardViewStatus;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.AppService;
import com.dalterio.sdk.safetyguard.net.BaseShieldInfoBean;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SafetyGuardViewDrvPresenter extends BaseSafetyGuardViewPresenter
{
    private static final String TAG = "SafetyGuardViewDrvPresenter";

    private List<BaseShieldInfoBean> mShieldInfoList;

    /**
     * Index of the next entry to show. SubDisplayTextRunnable advances it even when drawing is
     * skipped during a drag.
     */
    private int mShieldInfoIndex;

    /**
     * Last entry taken by SubDisplayTextRunnable; null until the first entry runs.
     * updateShieldInfoList uses it, with mIsOver, to tell whether a rotation is in progress.
     */
    private DrvSafetyGuardResponse.ShieldInfo mShieldInfoForShow;

    private boolean mIsExpandStatus;

    /**
     * Set when the rotation stops, either past the end of the list or at a null entry; reset by
     * each accepted new list.
     */
    private boolean mIsOver;

    /**
     * Bound to the main looper, so every rotation step runs on the UI thread and touches these
     * fields one at a time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mThreadDisplayText = new Runnable()
    {
        @Override
        public void run()
        {
            if (mDetached || mView == null)
            {
                return;
            }
            // Cancels an expand still pending from the previous entry, so an entry shown for less
            // than 1.5 s never opens its title.
            if (mExpandRunnable != null)
            {
                mHandler.removeCallbacks(mExpandRunnable);
            }
            mView.expandText(false);
            mIsExpandStatus = false;
            SgLog.d(TAG, "*** set mIsExpandStatus to false");

            SgLog.d(TAG, "--------------- mShieldInfoIndex=" + mShieldInfoIndex
                + ",size=" + mShieldInfoList.size());
            // Example: with three entries, indexes 0, 1 and 2 are shown; the next run sees 3 >= 3
            // and stops. The last shown entry's content is blanked, and the error model replaces
            // it unless a drag is running.
            if (mShieldInfoIndex >= mShieldInfoList.size())
            {
                mShieldInfoForShow.content = "";

                if (!mView.isDragging())
                {
                    updateShieldForError();
                }

                mIsOver = true;
                SgLog.d(TAG, " return, finish.");
                return;
            }
            DrvSafetyGuardResponse.ShieldInfo nextInfo = (DrvSafetyGuardResponse.ShieldInfo)mShieldInfoList.get(mShieldInfoIndex);
            if (nextInfo == null)
            {
                mIsOver = true;
                SgLog.d(TAG, " return, info is null!");
                return;
            }
            //当获取的数据有值的时候，执行下面的代码。
            mSubDisplayRunnable = new SubDisplayTextRunnable(nextInfo);
            // Leaves 400 ms between collapsing the old title and drawing the next entry.
            mHandler.postDelayed(mSubDisplayRunnable, 400);
        }
    };

    private SubDisplayTextRunnable mSubDisplayRunnable;

    private Runnable mExpandRunnable;

    public SafetyGuardViewDrvPresenter(SafetyGuardViewInterface.View view, Context context)
    {
        super(view, context);
    }

    @Override
    protected SafetyGuardViewParameters.OnDismissListener getDismissListener()
    {
        return new SafetyGuardViewParameters.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                mDialog = null;
            }
        };
    }

    @Override
    public boolean openDashboard()
    {
        if (mView == null)
        {
            return false;
        }

        return showPickerDialog(new DrvMainDialog());
    }

    @Override
    public void requestServer(ISceneParameters parametersCallback)
    {
        long timestamp = System.currentTimeMillis();
        // The sign is computed from the same timestamp sent with the request.
        String sign = SgUtil.getSign(timestamp);
        RetrofitWrapperNode.getInstance()
            .create(AppService.class)
            .getSafetyGuardInfo(parametersCallback.getOrderStatus().value(),
            parametersCallback.getOrderId(),
            parametersCallback.getCityId(),
            "android",
            "1.0.0",
            timestamp,
            sign).enqueue(new Callback<ApiResult<DrvSafetyGuardResponse>>()
        {
            @Override
            public void onResponse(Call<ApiResult<DrvSafetyGuardResponse>> call,
                Response<ApiResult<DrvSafetyGuardResponse>> response)
            {
                if (mDetached || mView == null)
                {
                    return;
                }
                // A missing body, data or list, or an empty list, is treated like a failure and
                // draws the error model.
                if(response.body() == null || response.body().data == null
                    || response.body().data.shieldInfoList == null
                    || response.body().data.shieldInfoList.size() <= 0)
                {
                    updateShieldForError();
                    SgLog.e(TAG, "response is null!");
                    return;
                }
                List shieldInfoList = response.body().data.shieldInfoList;
                updateShieldInfoList(shieldInfoList);
            }

            @Override
            public void onFailure(Call<ApiResult<DrvSafetyGuardResponse>> call,
                Throwable t)
            {
                if (mDetached || mView == null)
                {
                    return;
                }

                updateShieldForError();

                SgLog.e(TAG, "getShieldStatus", t);
            }
        });
    }

    public void updateShieldInfoList(List<BaseShieldInfoBean> infoList)
    {
        if (infoList == null)
        {
            return;
        }
        // Reads index 0 with no size check, so the list must not be empty; requestServer only
        // calls this with a non-empty list.
        DrvSafetyGuardResponse.ShieldInfo nextInfo = (DrvSafetyGuardResponse.ShieldInfo) infoList.get(0);
        // While a rotation is running, a new list whose first entry has duration -1 is ignored
        // and the current rotation keeps running.
        if (nextInfo != null && mShieldInfoForShow != null && !mIsOver)
        {
            if (nextInfo.duration == -1)
            {
                return;
            }
        }
        // Restart: the index and flag are reset, and the pending display, sub-display and expand
        // runnables are removed before the first step is posted. This keeps a single rotation
        // running.
        mShieldInfoIndex = 0;

        mIsOver = false;

        mShieldInfoList = infoList;

        mHandler.removeCallbacks(mThreadDisplayText);
        if (mSubDisplayRunnable != null)
        {
            mHandler.removeCallbacks(mSubDisplayRunnable);
        }
        if (mExpandRunnable != null)
        {
            mHandler.removeCallbacks(mExpandRunnable);
        }
        mHandler.post(mThreadDisplayText);
    }

    private void updateShieldForError()
    {
        if (mView != null)
        {
            mView.expandText(false);
            // Collapses the title and sends empty content with icon 2, level 0 and empty color.
            // Because the content is empty, this model fails ViewModel.checkValid.
            mView.update(new SafetyGuardViewInterface.ViewModel("", 2, 0, ""));
        }
    }

    private class SubDisplayTextRunnable implements Runnable
    {
        private DrvSafetyGuardResponse.ShieldInfo mInfo;

        SubDisplayTextRunnable(DrvSafetyGuardResponse.ShieldInfo info)
        {
            mInfo = info;
        }

        public void run()
        {
            if (mDetached || mView == null)
            {
                return;
            }
            mShieldInfoForShow = mInfo;
            // Duration 0 blanks the content of the shared list entry, and the next step is still
            // posted with a 0 ms delay.
            if (mInfo.duration == 0)
            {
                SgLog.d(TAG, "showDuration is 0, so set display content to emptyString!");
                mShieldInfoForShow.content = "";
            }

            // While dragging, the entry is not drawn but the index still advances, so it is
            // skipped rather than retried. The delayed expand is posted on mHandler.
            if (!mView.isDragging())
            {
                SgLog.d(TAG, "not isDragging:");
                mView.update(new SafetyGuardViewInterface.ViewModel(mShieldInfoForShow.content,
                    SafetyGuardViewStatus.SHIELD_STATUS_RECORD_STOP,
                    mShieldInfoForShow.level,
                    mShieldInfoForShow.color));
                // 延迟1.5s展开
                mExpandRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mDetached || mView == null)
                        {
                            return;
                        }
                        mView.expandText(true);
                        mIsExpandStatus = true;
                        SgLog.d(TAG, "*** set mIsExpandStatus to true");
                    }
                };
                mHandler.postDelayed(mExpandRunnable, 1500);
            }
            else
            {
                SgLog.d(TAG, "is dragging now, nothing to do!");
            }
            // Example: an entry with duration 5 is drawn, its title expands at 1.5 s, and at 5 s
            // mThreadDisplayText collapses it and posts the next entry 0.4 s later.
            mShieldInfoIndex++;

            SgLog.d(TAG, "showDuration: " + mInfo.duration);
            // duration为-1时保持当前展示
            if (mInfo.duration != -1)
            {
                SgLog.d(TAG, "info.showDuration != -1");
                // 暂停duration秒后进行下一条展示
                mHandler.postDelayed(mThreadDisplayText, mInfo.duration * 1000);
            }
        }
    }

    @Override
    public void refresh(int localRecordStatus)
    {
        // localRecordStatus is not used; the driver side stores the token and fetches again from
        // the server.
        if (mView != null && mView.getParametersCallback() != null)
        {
            SafetyGuardCore.getInstance().setToken(mView.getParametersCallback().getToken());
            requestServer(mView.getParametersCallback());
        }
    }
}
