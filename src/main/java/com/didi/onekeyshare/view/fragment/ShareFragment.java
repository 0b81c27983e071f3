package com.didi.onekeyshare.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ShareConvertCompat;
import com.didi.share.base.ShareApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: one entry per platform (arguments "ShareInfo" or "ShareList"); choosing one
 * shares there and reports to the callback given with setCallback.
 */
public class ShareFragment extends DialogFragment {
    protected ICallback callback;
    protected PlatformClickListener platformClickListener;

    public static ShareFragment newInstance(ArrayList<OneKeyShareInfo> infos) {
        return withArgs(new ShareFragment(), null, infos);
    }

    public static ShareFragment newInstance(ShareInfo info) {
        return withArgs(new ShareFragment(), info, null);
    }

    public static <F extends ShareFragment> F withArgs(F fragment, ShareInfo info, ArrayList<OneKeyShareInfo> infos) {
        Bundle args = new Bundle();
        if (info != null) args.putSerializable("ShareInfo", info);
        if (infos != null) args.putSerializable("ShareList", infos);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public void setPlatformClickListener(PlatformClickListener listener) {
        this.platformClickListener = listener;
    }

    /** The entries of this panel. */
    @SuppressWarnings("unchecked")
    protected List<OneKeyShareInfo> shareList() {
        Bundle args = getArguments();
        if (args == null) return new ArrayList<>();
        ShareInfo info = (ShareInfo) args.getSerializable("ShareInfo");
        if (info != null) return ShareConvertCompat.convert(info);
        List<OneKeyShareInfo> list = (List<OneKeyShareInfo>) args.getSerializable("ShareList");
        return list == null ? new ArrayList<>() : list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ShareFragmentView view = new ShareFragmentView(requireActivity(), false, 0, 0);
        view.setShareInfo(shareList());
        view.setShareListener(this);
        root.addView(view);
        return root;
    }

    /** Shares one entry and reports the result to this panel's callback. */
    public void onPlatformClick(OneKeyShareInfo info) {
        if (getActivity() == null || info == null) return;
        final ICallback cb = callback;
        ShareApi.show(getActivity(), info, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform platform) {
                if (cb instanceof ICallback.IShareCallback) ((ICallback.IShareCallback) cb).onComplete(platform);
                else if (cb instanceof ICallback.IH5ShareCallback) ((ICallback.IH5ShareCallback) cb).a(platform);
            }

            @Override
            public void onError(SharePlatform platform) {
                if (cb instanceof ICallback.IShareCallback) ((ICallback.IShareCallback) cb).onError(platform);
                else if (cb instanceof ICallback.IH5ShareCallback) ((ICallback.IH5ShareCallback) cb).b(platform);
            }

            @Override
            public void onCancel(SharePlatform platform) {
                if (cb instanceof ICallback.IShareCallback) ((ICallback.IShareCallback) cb).onCancel(platform);
                else if (cb instanceof ICallback.IH5ShareCallback) ((ICallback.IH5ShareCallback) cb).c(platform);
            }
        });
        dismissAllowingStateLoss();
    }
}
